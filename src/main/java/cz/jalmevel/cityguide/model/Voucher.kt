/*
 * Maps a voucher JSON object onto Kotlin properties through Moshi's snake_case key names, and lets
 * the same object travel between Android components as a Parcelable. writeToParcel writes every
 * property in one fixed order, and createFromParcel reads them back in that same order. String
 * properties are written directly. Every other nullable value is preceded by an int flag, 0 for
 * null and 1 for present. Partner and user objects are written and read by their own Parcelable
 * code in the middle of this stream, so the order of all three must stay in step.
 */
package cz.jalmevel.cityguide.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import java.util.Date

/**
 * Every property is nullable, so JSON that lacks any key still maps. The generated equals,
 * hashCode and copy cover all these constructor properties.
 */
data class Voucher(
    @Json(name = "id")
    var id: String?,
    @Json(name = "partner")
    var partner: VoucherPartner?,
    @Json(name = "title")
    var title: String?,
    @Json(name = "description")
    var description: String?,
    @Json(name = "voucher_type")
    var voucherType: String?,
    @Json(name = "status")
    var status: VoucherStatus?,
    @Json(name = "voucher_duration")
    var voucherDuration: Int?,
    @Json(name = "code_format")
    var codeFormat: String?,
    @Json(name = "qr_code_scheme")
    var qrCodeScheme: String?,
    @Json(name = "valid_from")
    var validFrom: String?,
    @Json(name = "valid_to")
    var validTo: String?,
    @Json(name = "enabled")
    var enabled: Boolean?,
    @Json(name = "code_source")
    var codeSource: String?,
    @Json(name = "allow_self_redeem")
    var allowSelfRedeem: Boolean?,
    @Json(name = "color")
    var color: String?,
    @Json(name = "background_image")
    var backgroundImage: String?,
    @Json(name = "icon_url")
    var iconUrl: String?,
    @Json(name = "text_blocks")
    var textBlocks: String?,
    @Json(name = "text_color")
    var textColor: String?,
    @Json(name = "logo_url")
    var logoUrl: String?,
    @Json(name = "user")
    var user: VoucherUser?,
    @Json(name = "code")
    var code: String?,
    @Json(name = "totp_secret")
    var totpSecret: String?,
    @Json(name = "expires_at")
    var expiresAt: Date?,
    @Json(name = "redeemed_at")
    var redeemedAt: Date?,
    @Json(name = "redeemed_by")
    var redeemedBy: String?,
    @Json(name = "redeem_description")
    var redeemDescription: String?,
    @Json(name = "created")
    var created: String?,
    @Json(name = "last_modified")
    var lastModified: String?
) : Parcelable {

    // Any property added here must be read at the same position in createFromParcel, or every
    // later read goes out of step.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // The flag is read back before VoucherPartner.CREATOR is called, so a null partner takes
        // up only one int in the parcel.
        if (partner == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            partner!!.writeToParcel(parcel, flags)
        }
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(voucherType)
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The enum is stored by its constant name and restored with valueOf. That call throws
            // IllegalArgumentException if the name no longer matches a constant.
            parcel.writeString(status!!.name)
        }
        if (voucherDuration == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(voucherDuration!!)
        }

        parcel.writeString(codeFormat)
        parcel.writeString(qrCodeScheme)
        parcel.writeString(validFrom)
        parcel.writeString(validTo)
        // A Boolean takes two ints. A false value writes 1 then 0, and null writes a single 0. The
        // reader checks the first int, then compares the second with 0 to get back false.
        if (enabled == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (enabled!!) 1 else 0)
        }
        parcel.writeString(codeSource)
        if (allowSelfRedeem == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (allowSelfRedeem!!) 1 else 0)
        }

        parcel.writeString(color)
        parcel.writeString(backgroundImage)
        parcel.writeString(iconUrl)
        parcel.writeString(textBlocks)
        parcel.writeString(textColor)
        parcel.writeString(logoUrl)
        if (user == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            user!!.writeToParcel(parcel, flags)
        }

        parcel.writeString(code)
        parcel.writeString(totpSecret)
        // writeSerializable accepts null, so these dates need no flag. They are cast back to Date?
        // on read.
        parcel.writeSerializable(expiresAt)
        parcel.writeSerializable(redeemedAt)
        parcel.writeString(redeemedBy)
        parcel.writeString(redeemDescription)
        parcel.writeString(created)
        parcel.writeString(lastModified)
    }

    // Returns 0 because no file descriptors are written.
    override fun describeContents(): Int {
        return 0
    }

    // Android finds the creator through a static field named CREATOR, which this named companion
    // object provides.
    companion object CREATOR : Parcelable.Creator<Voucher> {
        /**
         * Kotlin evaluates constructor arguments left to right. That keeps each read in the same
         * position as its write. Each readInt() == 0 check uses up the flag before the optional
         * value is read.
         */
        override fun createFromParcel(parcel: Parcel): Voucher {
            return Voucher(
                parcel.readString(),
                if (parcel.readInt() == 0)
                    null
                else
                    VoucherPartner.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0)
                    null
                else
                    VoucherStatus.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0)
                    null
                else
                    parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0)
                    null
                else
                    parcel.readInt() != 0,
                parcel.readString(),
                if (parcel.readInt() == 0)
                    null
                else
                    parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0)
                    null
                else
                    VoucherUser.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as Date?,
                parcel.readSerializable() as Date?,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Makes a typed array of nulls of the size asked for, which the framework uses when it
         * unparcels arrays of vouchers.
         */
        override fun newArray(size: Int): Array<Voucher?> {
            return arrayOfNulls(size)
        }
    }
}
