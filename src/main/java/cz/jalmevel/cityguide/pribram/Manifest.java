/*
 * Exposes the app's custom C2D_MESSAGE permission name as a constant string.
 */
package cz.jalmevel.cityguide.pribram;

/** The permissions that AndroidManifest.xml declares. */
public final class Manifest {
  public static final class permission {
    /**
     * The name is the package name followed by ".permission.C2D_MESSAGE".
     */
    public final static java.lang.String C2D_MESSAGE="cz.jalmevel.cityguide.pribram.permission.C2D_MESSAGE";
}
}
