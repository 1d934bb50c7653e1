/*
 * Application subclass that, when the app process starts, obtains the shared message database
 * adapter using the application context, so the adapter is not tied to an activity.
 */
package elvanix.rshankar.smscollection;

import android.app.Application;

import elvanix.rshankar.smscollection.database.MessageDBAdapter;

public class HindiMessageApp extends Application {

    private static HindiMessageApp mInstance;
    MessageDBAdapter mDbHelper;

    public static synchronized HindiMessageApp getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        mDbHelper = MessageDBAdapter.getInstance(getApplicationContext());
    }
}
