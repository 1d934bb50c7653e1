/*
 * Base for the app's Robolectric tests: it starts MainActivity fully and drains the main looper,
 * finds each tab's RecyclerView through the fragment manager, and reads the message text of the
 * rows that are laid out. After every test it clears the app's static singletons by reflection, so
 * the next test's getInstance calls build fresh objects.
 */
package elvanix.rshankar.smscollection;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import elvanix.rshankar.smscollection.Activity.MainActivity;
import elvanix.rshankar.smscollection.database.MessageDBAdapter;
import elvanix.rshankar.smscollection.preferences.HindiMessagePrefrences;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts MainActivity as the app does, and reads what its two tabs show. The app keeps its
 * preferences and its database adapter in static fields; each test gets them anew.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @After
    public void forgetSingletons() throws Exception {
        // The owner is null because these are static fields; both the preferences instance and its
        // mPrefs are cleared.
        setField(HindiMessagePrefrences.class, null, "mHindiMessagePrefrences", null);
        setField(HindiMessagePrefrences.class, null, "mPrefs", null);
        setField(MessageDBAdapter.class, null, "mMessageDBAdapter", null);
    }

    protected static MainActivity startMain() {
        // setup drives the activity through create, start, postCreate, resume and visible.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list of tab 0 (Messages) or tab 1 (Favorites). */
    protected static RecyclerView tab(MainActivity activity, int position) {
        // The position follows the order in which fragments were added to the manager, so this
        // assumes the two tab fragments are its only ones, Messages first.
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(position);
        // The fragment's root view must be the list itself for this cast to hold.
        return (RecyclerView) fragment.getView();
    }

    protected static List<String> texts(RecyclerView list) {
        // Idling first lets pending layout passes run, since only attached child rows are read,
        // not every adapter item.
        idle();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.message)).getText().toString());
        }
        return texts;
    }

    @SuppressWarnings("unchecked")
    protected static <T> T getField(Object owner, String name) throws Exception {
        Field field = findField(owner.getClass(), name);
        return (T) field.get(owner);
    }

    protected static void setField(Class<?> type, Object owner, String name, Object value) throws Exception {
        findField(type, name).set(owner, value);
    }

    private static Field findField(Class<?> type, String name) throws NoSuchFieldException {
        // getDeclaredField sees only the fields declared in one class, so the search climbs the
        // superclasses until Object's parent, null, ends it.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
