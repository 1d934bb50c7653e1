/*
 * Holds a custom permission name as a string constant in a nested class.
 */
package elvanix.rshankar.smscollection;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "sampleowner.app.smscollection.permission.C2D_MESSAGE";
    }
}
