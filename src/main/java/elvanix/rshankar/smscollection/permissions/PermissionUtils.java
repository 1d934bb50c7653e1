/*
 * Thin wrappers over the support-library permission checks.
 */
package elvanix.rshankar.smscollection.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {

    /**
     * True only when the permission is currently granted; a denied permission returns false.
     */
    public boolean checkPermission(Context context, String permission) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * Passes through the platform hint that an explanation should come before asking again.
     */
    public boolean shouldShowRequestPermissionRationaleDialog(Activity activityContext, String permission) {
        return  ActivityCompat.shouldShowRequestPermissionRationale(activityContext,
                permission);
    }
}
