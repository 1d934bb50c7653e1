/*
 * The options menu's actions. Each starts an intent; the addresses are settings in strings.xml.
 */
package elvanix.rshankar.smscollection.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import elvanix.rshankar.smscollection.R;

/**
 * Stateless static helpers; each one builds an intent from string resources and starts it from the
 * given activity.
 */
public class MessageUtils {

    public static void getFeedback(Activity activity) {
        // ACTION_SENDTO with a mailto URI limits the choice to mail apps; the chooser wraps the
        // intent, so the mail intent travels as the chooser's EXTRA_INTENT.
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + activity.getString(R.string.feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " feedback");
        activity.startActivity(Intent.createChooser(intent, "Send feedback"));
    }

    public static void rateApp(Activity activity) {
        openPage(activity, getStoreUrl(activity));
    }

    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Shares only the store link, as plain text.
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, getStoreUrl(activity));
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }

    public static void moreApp(Activity activity) {
        openPage(activity, activity.getString(R.string.more_apps_url));
    }

    public static void goToFacebookPage(Activity activity) {
        openPage(activity, activity.getString(R.string.facebook_page_url));
    }

    private static String getStoreUrl(Activity activity) {
        // store_app_url is a format string whose argument is filled with this app's package name.
        return activity.getString(R.string.store_app_url, activity.getPackageName());
    }

    /**
     * ACTION_VIEW lets whichever app handles the URL's scheme open it.
     */
    private static void openPage(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
