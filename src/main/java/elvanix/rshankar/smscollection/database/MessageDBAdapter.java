/*
 * The app's SQLite database: the categories, their messages and the favourites. One adapter
 * serves the whole process on the application context. The messages ship in res/raw/messages.txt
 * and are loaded when DATABASE_VERSION is above the version saved in the preferences.
 */
package elvanix.rshankar.smscollection.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import elvanix.rshankar.smscollection.R;
import elvanix.rshankar.smscollection.models.Category;
import elvanix.rshankar.smscollection.models.MainCategory;
import elvanix.rshankar.smscollection.models.Message;
import elvanix.rshankar.smscollection.preferences.HindiMessagePrefrences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Callers share one instance: getInstance, then open, then the queries and favourite updates,
 * which all use the database handle that open sets.
 */
public class MessageDBAdapter {

    private static final String TAG = "MessageDBAdapter";
    private static final String DATABASE_NAME = "sms_collection.db";
    /**
     * Passed to SQLiteOpenHelper and also compared with the version saved in preferences; raising
     * it makes onUpgrade run and makes open reload the messages once.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_CATEGORY = "category";
    private static final String TABLE_MESSAGE = "message";
    private static final String TABLE_FAVOURITE = "favourite";
    private static final String KEY_ID = "_id";
    private static final String KEY_NAME = "name";
    private static final String KEY_MAIN_CATEGORY_ID = "main_category_id";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_CATEGORY_ID = "category_id";
    private static final String KEY_MESSAGE_ID = "message_id";

    /**
     * The single shared instance; it holds the application context, so it is not tied to any one
     * activity.
     */
    private static MessageDBAdapter mMessageDBAdapter;
    private Context mContext;
    private DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;

    /**
     * synchronized so that two threads calling at once cannot both see null and build two
     * adapters; the context passed in matters only on the first call.
     */
    public static synchronized MessageDBAdapter getInstance(Context context) {
        if (mMessageDBAdapter == null) {
            mMessageDBAdapter = new MessageDBAdapter(context.getApplicationContext());
        }
        return mMessageDBAdapter;
    }

    private MessageDBAdapter(Context context) {
        mContext = context;
        mDbHelper = new DatabaseHelper(context);
    }

    /**
     * Must be called before any query. Loads the shipped messages when they are newer than the
     * ones stored.
     */
    public MessageDBAdapter open() {
        // getWritableDatabase creates the tables through DatabaseHelper.onCreate on first use.
        mDb = mDbHelper.getWritableDatabase();
        HindiMessagePrefrences prefrences = HindiMessagePrefrences.getInstance(mContext);
        // When the saved version is lower, the messages load and the version is saved right after,
        // so later opens skip the reload.
        if (prefrences.getLastDataBaseVersion() < DATABASE_VERSION) {
            loadMessages();
            prefrences.setLastDataBaseVersion(DATABASE_VERSION);
        }
        return this;
    }

    /**
     * Each line of messages.txt is a main category, a tab and a subcategory, or two tabs and a
     * message. Ids are given in file order from 0, main categories and subcategories alike, so
     * each id is also the drawer index of its category. Favourites are kept.
     */
    private void loadMessages() {
        // One transaction covers the deletes and every insert: unless setTransactionSuccessful is
        // reached, endTransaction rolls all of it back and the old rows remain.
        mDb.beginTransaction();
        try {
            mDb.delete(TABLE_MESSAGE, null, null);
            mDb.delete(TABLE_CATEGORY, null, null);
            // Read as UTF-8 so that non-ASCII message text decodes the same whatever the
            // platform's default charset is.
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    mContext.getResources().openRawResource(R.raw.messages), "UTF-8"));
            // Both counters start at -1 so the first category line gets id 0; a message line
            // before any category would be stored with category_id -1.
            int categoryId = -1;
            int mainCategoryId = -1;
            String line;
            while ((line = reader.readLine()) != null) {
                ContentValues values = new ContentValues();
                // Tested before the single-tab case, since a message line also starts with one
                // tab. Example: the lines Family, then a tab and Father, then two tabs and Hi give
                // the category rows (0, Family, no main id) and (1, Father, 0) and the message Hi
                // in category 1.
                if (line.startsWith("\t\t")) {
                    // trim drops the leading tabs and trailing whitespace; _id is left out, so
                    // SQLite assigns ascending row ids and ORDER BY _id gives file order.
                    values.put(KEY_MESSAGE, line.trim());
                    values.put(KEY_CATEGORY_ID, categoryId);
                    mDb.insert(TABLE_MESSAGE, null, values);
                } else if (!line.trim().isEmpty()) {
                    values.put(KEY_ID, ++categoryId);
                    values.put(KEY_NAME, line.trim());
                    if (line.startsWith("\t")) {
                        values.put(KEY_MAIN_CATEGORY_ID, mainCategoryId);
                    } else {
                        // A main category stores no main_category_id, and that NULL is how
                        // getAllMainCategoryWithSubCategory tells the two kinds apart.
                        mainCategoryId = categoryId;
                    }
                    mDb.insert(TABLE_CATEGORY, null, values);
                }
            }
            reader.close();
            mDb.setTransactionSuccessful();
        } catch (IOException e) {
            Log.e(TAG, "Messages not loaded", e);
        } finally {
            mDb.endTransaction();
        }
    }

    /**
     * Main categories in id order, each with its subcategories, which follow it in id order.
     */
    public ArrayList<MainCategory> getAllMainCategoryWithSubCategory() {
        ArrayList<MainCategory> mainCategories = new ArrayList<>();
        // Ordering by _id works because ids follow file order, which puts each subcategory right
        // after its main category.
        Cursor cursor = mDb.query(TABLE_CATEGORY, new String[]{KEY_ID, KEY_NAME, KEY_MAIN_CATEGORY_ID},
                null, null, null, null, KEY_ID);
        MainCategory mainCategory = null;
        while (cursor.moveToNext()) {
            // Column 2 is main_category_id; NULL marks a main category, and each later row with a
            // value joins the most recent main category rather than the one its value names.
            if (cursor.isNull(2)) {
                mainCategory = new MainCategory(cursor.getInt(0), cursor.getString(1));
                mainCategory.setmSubCategoryList(new ArrayList<Category>());
                mainCategories.add(mainCategory);
            } else {
                mainCategory.getmSubCategoryList().add(new Category(cursor.getInt(0), cursor.getString(1)));
            }
        }
        cursor.close();
        return mainCategories;
    }

    public ArrayList<Message> getMessages(int categoryId) {
        return getMessages("SELECT _id, message FROM message WHERE category_id = ? ORDER BY _id",
                categoryId);
    }

    public ArrayList<Message> getFavouriteMessages(int categoryId) {
        return getMessages("SELECT m._id, m.message FROM message m JOIN favourite f"
                + " ON f.message_id = m._id WHERE f.category_id = ? ORDER BY m._id", categoryId);
    }

    /**
     * The category id is passed as a bound parameter, not pasted into the SQL; both callers'
     * queries select the id and then the text, in that column order.
     */
    private ArrayList<Message> getMessages(String sql, int categoryId) {
        ArrayList<Message> messages = new ArrayList<>();
        Cursor cursor = mDb.rawQuery(sql, new String[]{String.valueOf(categoryId)});
        while (cursor.moveToNext()) {
            Message message = new Message();
            message.setMessageId(cursor.getInt(0));
            message.setMessage(cursor.getString(1));
            messages.add(message);
        }
        cursor.close();
        return messages;
    }

    public void makeFavourite(Message message, int catId) {
        ContentValues values = new ContentValues();
        values.put(KEY_MESSAGE_ID, message.getMessageId());
        values.put(KEY_CATEGORY_ID, catId);
        // favourite.message_id is the primary key, so favouriting a message again replaces its
        // row, and the row keeps the latest catId.
        mDb.insertWithOnConflict(TABLE_FAVOURITE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void makeFavourites(ArrayList<Message> messages, int catId) {
        for (Message message : messages) {
            makeFavourite(message, catId);
        }
    }

    public void makeUnFavourites(int messageId) {
        // Deletes by message id alone, whatever category the favourite was stored under; an id
        // with no favourite row deletes nothing.
        mDb.delete(TABLE_FAVOURITE, KEY_MESSAGE_ID + " = ?", new String[]{String.valueOf(messageId)});
    }

    public void makeUnFavourites(ArrayList<Integer> messageIds) {
        for (int messageId : messageIds) {
            makeUnFavourites(messageId);
        }
    }

    /**
     * Creates the three tables on first open; category and message rows are filled by
     * loadMessages, not here.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE category (_id INTEGER PRIMARY KEY, name TEXT NOT NULL,"
                    + " main_category_id INTEGER)");
            db.execSQL("CREATE TABLE message (_id INTEGER PRIMARY KEY, message TEXT NOT NULL,"
                    + " category_id INTEGER NOT NULL)");
            db.execSQL("CREATE TABLE favourite (message_id INTEGER PRIMARY KEY,"
                    + " category_id INTEGER NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // the tables stay; open() loads the new messages
        }
    }
}
