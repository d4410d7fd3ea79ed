package cz.jalmevel.cityguide.pribram;

/** Обёртка для информации о правах из AndroidManifest.xml */
public final class Manifest {
  public static final class permission {
    /**
     * Must equal the permission name declared in AndroidManifest.xml.
     */
    public final static java.lang.String C2D_MESSAGE="cz.jalmevel.cityguide.pribram.permission.C2D_MESSAGE";
}
}
