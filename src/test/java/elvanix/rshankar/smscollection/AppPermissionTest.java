/*
 * Checks under Robolectric how AppPermission asks for permissions from a started MainActivity: the
 * permission and request code of each request method, the rationale dialog that comes first once
 * the system says a rationale is due, and the app-info dialog that leads to the settings page.
 * Dialog buttons are pressed on the latest shown dialog, and requests are read back from the
 * activity shadow's last permission request.
 */
package elvanix.rshankar.smscollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import elvanix.rshankar.smscollection.Activity.MainActivity;
import elvanix.rshankar.smscollection.permissions.AppPermission;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class AppPermissionTest extends AppTestCase {

    @Test
    public void eachRequestAsksForItsPermissionWithItsCode() {
        MainActivity activity = startMain();
        AppPermission appPermission = new AppPermission();

        // Each assertion reads only the most recent request, so every request is checked right
        // after it is made.
        appPermission.requestExternalStoragePermission(activity);
        assertRequested(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, AppPermission.PERMISSIONS_WRITE_EXTERNAL_STORAGE);
        appPermission.requestReadContactPermission(activity);
        assertRequested(activity, Manifest.permission.READ_CONTACTS, AppPermission.PERMISSIONS_READ_CONTACT);
        appPermission.requestReadSMSPermission(activity);
        assertRequested(activity, Manifest.permission.READ_SMS, AppPermission.PERMISSIONS_READ_SMS);
        appPermission.requestCallLogPermission(activity);
        assertRequested(activity, Manifest.permission.READ_CALL_LOG, AppPermission.PERMISSIONS_READ_CALLLOG);
    }

    @Test
    public void afterARefusalTheRationaleComesFirstAndOkRequests() {
        MainActivity activity = startMain();
        // Makes the system report that a rationale should be shown for this permission, as it does
        // after the user has refused once.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);

        new AppPermission().requestExternalStoragePermission(activity);
        // No request yet, because the rationale dialog was shown instead.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        clickOk();
        assertRequested(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, AppPermission.PERMISSIONS_WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void appInfoSettingNamesThePermissionAndOpensThisAppsPage() {
        MainActivity activity = startMain();

        // The Read Call Log wording in the expected message follows from the request code passed
        // here.
        new AppPermission().openAppInfoSetting(activity, AppPermission.PERMISSIONS_READ_CALLLOG);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("To use this feature , you need to allow access to Read Call Log on the Setting page",
                message.getText().toString());

        clickOk();
        // The settings page is started for a result, so it is read from the started-for-result
        // queue.
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:elvanix.rshankar.smscollection", settings.getData().toString());
    }

    /**
     * Presses the positive button of the latest dialog, then idles the main looper so that work
     * posted by the click has run before the caller checks anything.
     */
    private static void clickOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void assertRequested(MainActivity activity, String permission, int requestCode) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Only the first permission in the request is compared.
        assertEquals(permission, request.requestedPermissions[0]);
        assertEquals(requestCode, request.requestCode);
    }
}
