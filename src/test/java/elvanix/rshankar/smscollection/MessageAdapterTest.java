/*
 * Drives the main screen's message list under Robolectric. Each test starts MainActivity, takes a
 * tab's RecyclerView and acts on its rows in one of two ways: through a row's overflow popup, or
 * through a long-press selection that opens a contextual action mode. Results are checked where
 * they land: started share intents, the clipboard, toasts, the adapter's mTts text-to-speech
 * engine, a WAV file on external storage, and the favourites tab at index 1. Helpers call idle()
 * before reading view holders by adapter position.
 */
package elvanix.rshankar.smscollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.RecyclerView;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import elvanix.rshankar.smscollection.Activity.MainActivity;
import elvanix.rshankar.smscollection.Holder.MessageViewHolder;
import elvanix.rshankar.smscollection.factories.MenuFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

public class MessageAdapterTest extends AppTestCase {

    /**
     * The texts of rows 0 and 1 of tab 0, in that order; later asserts match them against shared,
     * copied, spoken and favourited text.
     */
    private static final String FATHER_1 = "पापा, आप मेरे सबसे बड़े हीरो हो।";
    private static final String FATHER_2 = "पिता की छाँव में हर धूप छोटी लगती है।";
    /**
     * Copy and share of a selection put this after every selected message, so two rows give
     * FATHER_1, SEPARATOR, FATHER_2, SEPARATOR, then a "From:" trailer.
     */
    private static final String SEPARATOR = "\n-----------\n";

    @Test
    public void popupSharesCopiesAndSpeaksItsRowAndTheEngineStopsWithTheScreen() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Pops any intent already queued, so the next read gets the one the share triggers.
        shadowOf(activity).getNextStartedActivity();
        RecyclerView messages = tab(activity, 0);

        clickPopupRow(messages, 0, MenuFactory.MENU_SHARE);
        // The started intent wraps the real share intent in EXTRA_INTENT, so the text is read from
        // the inner one.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(FATHER_1, share.getStringExtra(Intent.EXTRA_TEXT));

        clickPopupRow(messages, 1, MenuFactory.MENU_COPY);
        assertEquals(FATHER_2, clipboard(activity));
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());

        clickPopupRow(messages, 0, MenuFactory.MENU_TEXT_TO_SPEECH);
        TextToSpeech tts = getField(messages.getAdapter(), "mTts");
        assertEquals(FATHER_1, shadowOf(tts).getLastSpokenText());

        // The engine is checked only after the full pause, stop, destroy sequence, which ties its
        // shutdown to the screen going away.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(tts).isShutdown());
    }

    @Test
    public void popupFavouriteAddsToFavoritesTabAndItsRowThereRemoves() throws Exception {
        MainActivity activity = startMain();

        clickPopupRow(tab(activity, 0), 1, MenuFactory.MENU_FAVOURITE);
        assertEquals(Arrays.asList(FATHER_2), texts(tab(activity, 1)));

        // The same popup row that added the message to tab 1 removes it when used there.
        clickPopupRow(tab(activity, 1), 0, MenuFactory.MENU_FAVOURITE);
        assertTrue(texts(tab(activity, 1)).isEmpty());
    }

    @Test
    public void audioFileAsksForStorageThenIsWrittenAndShared() throws Exception {
        MainActivity activity = startMain();
        shadowOf(activity).getNextStartedActivity();
        RecyclerView messages = tab(activity, 0);

        File wav = new File(Environment.getExternalStorageDirectory(), "SmsCollection/smsCollectionTTS.wav");

        clickPopupRow(messages, 0, MenuFactory.MENU_MAKE_AUDIO_FILE);
        // Without the permission, the first attempt only asks for it and writes nothing.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(wav.exists());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Drops anything queued so far, so the later read gets the share of the WAV.
        shadowOf(activity).getNextStartedActivity();
        TextToSpeech tts = getField(messages.getAdapter(), "mTts");
        // Set before the click, so the synthesis that the click starts reports SUCCESS and the
        // share follows.
        shadowOf(tts).simulateSynthesizeToFileResult(TextToSpeech.SUCCESS);
        clickPopupRow(messages, 0, MenuFactory.MENU_MAKE_AUDIO_FILE);
        assertTrue(wav.isFile());
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(wav), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void longPressSelectsTapsToggleAndCopyAndShareJoinTheSelection() throws Exception {
        MainActivity activity = startMain();
        shadowOf(activity).getNextStartedActivity();
        RecyclerView messages = tab(activity, 0);

        ActionMode mode = select(messages, 0, 1);
        assertEquals("2 selected", mode.getTitle());
        // Tapping a selected row while the mode is open deselects it; the second tap selects it
        // again, back to two rows.
        row(messages, 1).performClick();
        assertEquals("1 selected", mode.getTitle());
        row(messages, 1).performClick();
        idle();
        assertTrue(row(messages, 0).isActivated());

        mode.getMenu().performIdentifierAction(R.id.copy, 0);
        assertTrue(clipboard(activity).startsWith(FATHER_1 + SEPARATOR + FATHER_2 + SEPARATOR + "From:"));
        // Copying ends the action mode, which leaves the adapter's actionMode field null.
        assertNull(getField(messages.getAdapter(), "actionMode"));

        // A fresh selection of row 1 alone, so the shared text holds one message and one
        // separator.
        select(messages, 1).getMenu().performIdentifierAction(R.id.share, 0);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(FATHER_2 + SEPARATOR + "From:"));
    }

    @Test
    public void contextualFavouriteAndUnfavouriteActOnAllSelectedRows() throws Exception {
        MainActivity activity = startMain();

        select(tab(activity, 0), 0, 1).getMenu().performIdentifierAction(R.id.favorite, 0);
        assertEquals(Arrays.asList(FATHER_1, FATHER_2), texts(tab(activity, 1)));

        select(tab(activity, 1), 0, 1).getMenu().performIdentifierAction(R.id.unfavorite, 0);
        assertTrue(texts(tab(activity, 1)).isEmpty());
    }

    private static View row(RecyclerView list, int position) {
        idle();
        // findViewHolderForAdapterPosition gives null for a position without a bound holder, which
        // would make this throw.
        return ((MessageViewHolder) list.findViewHolderForAdapterPosition(position)).mMessage;
    }

    /** Long-presses the first row given, as a finger does, and taps the others. */
    private static ActionMode select(RecyclerView list, int first, int... others) throws Exception {
        View pressed = row(list, first);
        long downTime = SystemClock.uptimeMillis();
        // A touch at (1,1) inside the row, held past the long-press timeout plus a 50 ms margin,
        // then released; this triggers the view's own long-press handling.
        pressed.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
        pressed.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
        for (int position : others) {
            row(list, position).performClick();
        }
        // The adapter's actionMode field is non-null only while a selection is open, so a failed
        // long-press returns null here.
        return getField(list.getAdapter(), "actionMode");
    }

    private static void clickPopupRow(RecyclerView list, int position, int menuRow) {
        idle();
        ((MessageViewHolder) list.findViewHolderForAdapterPosition(position)).overFlowMenu.performClick();
        // menuRow is used as the item position within the popup that the overflow click opened.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().performItemClick(menuRow);
        idle();
    }

    private static String clipboard(MainActivity activity) {
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        // Reads the first item of the primary clip; if nothing was copied there is no clip and
        // this throws.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
