/*
 * Checks the data upgrade path. The first open records data version 1. After the stored version is
 * set back to 0, open() reloads the message tables while favourites survive and the version is
 * recorded again.
 */
package elvanix.rshankar.smscollection;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import elvanix.rshankar.smscollection.database.MessageDBAdapter;
import elvanix.rshankar.smscollection.preferences.HindiMessagePrefrences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MessageDBAdapterTest extends AppTestCase {

    @Test
    public void aNewerDataVersionReloadsTheMessagesAndKeepsFavourites() {
        Context context = RuntimeEnvironment.getApplication();
        MessageDBAdapter db = MessageDBAdapter.getInstance(context).open();
        HindiMessagePrefrences prefrences = HindiMessagePrefrences.getInstance(context);
        assertEquals(1, prefrences.getLastDataBaseVersion());
        // Marks the second message of category 2 as a favourite before the reload.
        db.makeFavourite(db.getMessages(2).get(1), 2);

        // An older stored version makes the next open() treat the bundled data as newer.
        prefrences.setLastDataBaseVersion(0);
        db.open();

        assertEquals(3, db.getAllMainCategoryWithSubCategory().size());
        assertEquals(2, db.getMessages(2).size());
        // The favourite kept through the reload holds the same text as the reloaded second
        // message.
        assertEquals(db.getMessages(2).get(1).getMessage(), db.getFavouriteMessages(2).get(0).getMessage());
        assertEquals(1, prefrences.getLastDataBaseVersion());
    }
}
