/*
 * Drives Android runtime-permission requests for storage, contacts, SMS and call-log access, plus
 * a fallback that sends the user to the app's system settings page. Each request method stores the
 * activity. It shows an OK/Cancel explanation dialog first when the platform says a rationale is
 * due, and otherwise asks at once. Either way the outcome reaches the activity's permission-result
 * callback under the matching request code. openAppInfoSetting is the route once asking again no
 * longer helps, and its result returns to the activity with a private code.
 */
package elvanix.rshankar.smscollection.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;

public class AppPermission {

    /**
     * Request codes handed to ActivityCompat.requestPermissions and compared in the activity's
     * result callback to tell which permission was answered; they and the settings code 105 must
     * stay distinct.
     */
    public static final int PERMISSIONS_WRITE_EXTERNAL_STORAGE = 100;
    public static final int PERMISSIONS_READ_CONTACT = 101;
    public static final int PERMISSIONS_READ_SMS = 102;
    public static final int PERMISSIONS_READ_CALLLOG = 103;
    public static final int PERMISSIONS_READ_BOOKMARK = 104;
    private static final int REQUEST_APPINFO_SETTING = 105;

    /**
     * Shared by all request methods; the dialog listeners read it at click time, so they use
     * whichever activity the latest request call stored.
     */
    Activity mActivityContext;

    public void requestExternalStoragePermission(Activity activityContext) {
        mActivityContext = activityContext;
        // True when the user has denied this permission before without blocking further prompts,
        // so an explanation is shown first; on the first request it is false and the system prompt
        // appears directly.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activityContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showMessageOKCancel(activityContext, "You need to allow to write external storage for saving backup files",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Runs only on OK; Cancel closes the dialog without requesting, so no
                            // permission result arrives for that attempt.
                            ActivityCompat.requestPermissions(mActivityContext,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    PERMISSIONS_WRITE_EXTERNAL_STORAGE);
                        }
                    });
            // Returning here keeps the direct request below from firing alongside the dialog.
            return;
        }
        ActivityCompat.requestPermissions(mActivityContext,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                PERMISSIONS_WRITE_EXTERNAL_STORAGE);

    }

    /**
     * Builds and shows the dialog right away; the null Cancel listener just dismisses it, and only
     * okListener carries any follow-up action.
     */
    public void showMessageOKCancel(Activity activityContext, String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(activityContext)
                .setTitle("Permission Require")
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    public void openAppInfoSetting(final Activity activityContext, int requestPermissionCode) {
        // Turns a request code into a readable label for the message; PERMISSIONS_READ_BOOKMARK
        // and any unknown code match no case and leave the label as initialized.
        String permission = "";
        switch (requestPermissionCode) {
            case PERMISSIONS_WRITE_EXTERNAL_STORAGE:
                permission = "External Storage";
                break;
            case PERMISSIONS_READ_CONTACT:
                permission = "Read Contact";
                break;
            case PERMISSIONS_READ_SMS:
                permission = "Read SMS";
                break;
            case PERMISSIONS_READ_CALLLOG:
                permission = "Read Call Log";
                break;
        }
        showMessageOKCancel(activityContext,
                "To use this feature , you need to allow access to " + permission + " on the Setting page",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_APPLICATION_DETAILS_SETTINGS with a package URI for this app
                        // opens its own system details screen, where the user can grant
                        // permissions by hand; the result comes back to the activity under
                        // REQUEST_APPINFO_SETTING.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", activityContext.getPackageName(), null);
                        intent.setData(uri);
                        activityContext.startActivityForResult(intent, REQUEST_APPINFO_SETTING);
                    }
                });
    }

    /**
     * Same rationale-then-request flow as the storage request, for READ_CONTACTS under code 101.
     */
    public void requestReadContactPermission(Activity activityContext) {
        mActivityContext = activityContext;
        if (ActivityCompat.shouldShowRequestPermissionRationale(activityContext,
                Manifest.permission.READ_CONTACTS)) {
            showMessageOKCancel(activityContext, "You need to allow to read contact permission for contact backup",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(mActivityContext,
                                    new String[]{Manifest.permission.READ_CONTACTS},
                                    PERMISSIONS_READ_CONTACT);
                        }
                    });
            return;
        }
        ActivityCompat.requestPermissions(mActivityContext,
                new String[]{Manifest.permission.READ_CONTACTS},
                PERMISSIONS_READ_CONTACT);

    }

    /**
     * Same flow again, for READ_SMS under code 102.
     */
    public void requestReadSMSPermission(Activity activityContext) {
        mActivityContext = activityContext;
        if (ActivityCompat.shouldShowRequestPermissionRationale(activityContext,
                Manifest.permission.READ_SMS)) {
            showMessageOKCancel(activityContext, "You need to allow to read SMS permission for SMS backup",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(mActivityContext,
                                    new String[]{Manifest.permission.READ_SMS},
                                    PERMISSIONS_READ_SMS);
                        }
                    });
            return;
        }
        ActivityCompat.requestPermissions(mActivityContext,
                new String[]{Manifest.permission.READ_SMS},
                PERMISSIONS_READ_SMS);

    }

    /**
     * Same flow again, for READ_CALL_LOG under code 103.
     */
    public void requestCallLogPermission(Activity activityContext) {
        mActivityContext = activityContext;
        if (ActivityCompat.shouldShowRequestPermissionRationale(activityContext,
                Manifest.permission.READ_CALL_LOG)) {
            showMessageOKCancel(activityContext, "You need to allow to read CallLog permission for CallLog backup",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(mActivityContext,
                                    new String[]{Manifest.permission.READ_CALL_LOG},
                                    PERMISSIONS_READ_CALLLOG);
                        }
                    });
            return;
        }
        ActivityCompat.requestPermissions(mActivityContext,
                new String[]{Manifest.permission.READ_CALL_LOG},
                PERMISSIONS_READ_CALLLOG);

    }
}
