/*
 * Stand-in for the beacon scanner's EtBeacon (the maker's library beaconscan, which can't be had
 * here): the beacon that the scanner hands to BeaconReceiverService.
 */
package cz.jalmevel.beaconscan;

import android.os.Parcel;
import android.os.Parcelable;

public class EtBeacon implements Parcelable {
    private final String uuid;
    private final int major;
    private final int minor;

    public EtBeacon(String uuid, int major, int minor) {
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
    }

    public String getUuid() {
        return uuid;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeInt(major);
        dest.writeInt(minor);
    }

    public static final Creator<EtBeacon> CREATOR = new Creator<EtBeacon>() {
        @Override
        public EtBeacon createFromParcel(Parcel in) {
            return new EtBeacon(in.readString(), in.readInt(), in.readInt());
        }

        @Override
        public EtBeacon[] newArray(int size) {
            return new EtBeacon[size];
        }
    };
}
