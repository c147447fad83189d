/*
 * Holds the app's cloud-to-device messaging permission name as a constant.
 */
package pkh.apps.onedayonehadis;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="pkh.apps.onedayonehadis.permission.C2D_MESSAGE";
    }
}
