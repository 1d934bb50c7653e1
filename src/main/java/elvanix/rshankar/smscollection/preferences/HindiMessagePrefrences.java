/*
 * Stores app settings in one private SharedPreferences file: last database version, last chosen
 * category id and name, and a first-run flag. Callers normally go through getInstance, which
 * builds one shared object lazily. The preferences handle is static and loaded once, so every
 * instance reads the same file.
 */
package elvanix.rshankar.smscollection.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class HindiMessagePrefrences {

    public static final String SHARED_PREFERENCE_KEY = "SMS_Collection";
    private static final String LAST_DATABASE_VERSION = "last_DB_version";
    private static final String LAST_CATEGORY_ID ="last_category_id";
    private static final String IS_FIRST_TIME_USE= "is_user_coming_first_time";
    private static final String LAST_CATEGORY_NAME ="last_category_name";

    private static Context mContext;
    private static SharedPreferences mPrefs;
    SharedPreferences.Editor mEditor;
    private static HindiMessagePrefrences mHindiMessagePrefrences;
    /**
     * Only the first call's context is used; once the instance exists, later contexts are ignored.
     */
    public static HindiMessagePrefrences getInstance(Context context){
        if (mHindiMessagePrefrences == null){
            mHindiMessagePrefrences = new HindiMessagePrefrences(context);
        }
        return  mHindiMessagePrefrences;
    }

    public HindiMessagePrefrences(Context context) {
        mContext= context;
        if(mPrefs==null){
            mPrefs = mContext.getSharedPreferences(SHARED_PREFERENCE_KEY,Context.MODE_PRIVATE);
        }
        // each instance needs its own editor, even when the preferences are already loaded
        mEditor = mPrefs.edit();
    }

    public SharedPreferences getSharedPreferences(){
        return mPrefs;
    }

    /**
     * Getters fall back to defaults when a key was never written: 0 for the version, 1 for the
     * category id, true for first use, and a fixed name string.
     */
    public int getLastDataBaseVersion(){
        return mPrefs.getInt(LAST_DATABASE_VERSION,0);
    }

    public void setLastDataBaseVersion(int dataBaseVersion){
        mEditor.putInt(LAST_DATABASE_VERSION,dataBaseVersion);
        // commit writes synchronously before returning; its success flag is not checked here.
        mEditor.commit();
    }

    public int getLastCategoryId(){
        return mPrefs.getInt(LAST_CATEGORY_ID,1);
    }

    public void setLastCategoryId(int lastCategoryId){
        mEditor.putInt(LAST_CATEGORY_ID,lastCategoryId);
        mEditor.commit();
    }

    public String getLastCategoryName(){
        return mPrefs.getString(LAST_CATEGORY_NAME,"Father !");
    }

    public void setLastCategoryName(String lastCategoryName){
        mEditor.putString(LAST_CATEGORY_NAME,lastCategoryName);
        mEditor.commit();
    }

    public boolean getIsFirstTimeUse(){
        return mPrefs.getBoolean(IS_FIRST_TIME_USE, true);
    }

    public void setIsFirstTimeUse(boolean isFirstTime){
        mEditor.putBoolean(IS_FIRST_TIME_USE, isFirstTime);
        mEditor.commit();
    }
}
