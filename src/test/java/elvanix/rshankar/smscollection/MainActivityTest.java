/*
 * Drives MainActivity under Robolectric against the shipped messages: the start screen's title,
 * drawer and tabs, picking a category from the drawer, recreation, the first-start intro, the
 * options menu intents and the interstitial ad's load and show cycle. The category ids used here
 * (1, 2, 6) are both drawer item ids and the database ids that loadMessages assigns in file order.
 * Drawer clicks go through the NavigationView's own rows, and after each pick the clock is
 * advanced 250 ms before the tabs are checked, since the tabs change only then.
 */
package elvanix.rshankar.smscollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.design.internal.NavigationMenuItemView;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.SubMenu;
import android.view.View;

import elvanix.rshankar.smscollection.Activity.MainActivity;
import elvanix.rshankar.smscollection.Activity.PagerActivity;
import elvanix.rshankar.smscollection.database.MessageDBAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MainActivityTest extends AppTestCase {

    /**
     * Expected message texts from the shipped file; MISS_YOU_1 and MISS_YOU_2 are the first two
     * messages of category 6.
     */
    private static final String FATHER_1 = "पापा, आप मेरे सबसे बड़े हीरो हो।";
    private static final String MISS_YOU_1 = "तुम्हारे बिना हर पल अधूरा लगता है।";
    private static final String MISS_YOU_2 = "दूर हो तुम, पर यादें हर पल पास हैं।";
    private static final String MOTHER_1 = "माँ, तुम्हारी दुआओं से ही मेरी हर सुबह रोशन है।";

    @Test
    public void startShowsSavedCategoryInTitleDrawerAndBothTabs() {
        // The app class keeps a static instance, and it must be the application that Robolectric
        // created.
        assertSame(RuntimeEnvironment.getApplication(), HindiMessageApp.getInstance());
        MainActivity activity = startMain();

        Toolbar toolbar = activity.findViewById(R.id.appbar_toolbar);
        // The title is the shown category's name, here category 1.
        assertEquals("Father !", toolbar.getTitle());
        Menu menu = ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu();
        // Three main categories form the top-level items, and each holds its subcategories as a
        // submenu.
        assertEquals(3, menu.size());
        SubMenu family = menu.getItem(0).getSubMenu();
        assertEquals("Family", menu.getItem(0).getTitle());
        assertEquals(3, family.size());
        assertEquals("Mother !", family.getItem(1).getTitle());
        // Item ids equal category ids in file order: Family 0, Father 1, Mother 2.
        assertEquals(2, family.getItem(1).getItemId());
        assertNotNull(family.getItem(1).getIcon());
        assertEquals("Good Morning !", menu.getItem(2).getSubMenu().getItem(1).getTitle());
        assertTrue(menu.findItem(1).isChecked());

        TabLayout tabs = activity.findViewById(R.id.tabanim_tabs);
        assertEquals("Messages", tabs.getTabAt(0).getText());
        assertEquals("Favorites", tabs.getTabAt(1).getText());
        assertEquals(FATHER_1, texts(tab(activity, 0)).get(0));
        assertEquals(2, texts(tab(activity, 0)).size());
        // No favourites exist in category 1 at the start.
        assertTrue(texts(tab(activity, 1)).isEmpty());

        // Prints the start screen and each drawer group with its item titles, for reading only;
        // nothing here is asserted.
        System.out.println("Started " + activity.getApplication().getClass().getSimpleName() + ", then "
                + activity.getClass().getSimpleName() + ": title \"" + toolbar.getTitle()
                + "\", tabs Messages " + texts(tab(activity, 0)) + " and Favorites " + texts(tab(activity, 1)));
        for (int i = 0; i < menu.size(); i++) {
            SubMenu subMenu = menu.getItem(i).getSubMenu();
            StringBuilder items = new StringBuilder();
            for (int j = 0; j < subMenu.size(); j++) {
                items.append(j == 0 ? "" : ", ").append(subMenu.getItem(j).getTitle());
            }
            System.out.println("Drawer: " + menu.getItem(i).getTitle() + ": " + items);
        }
    }

    @Test
    public void pickingCategoryClosesDrawerSavesAndSwitchesBothTabsLater() {
        // Opens the database before the activity starts and marks message 1 of category 6, which
        // is MISS_YOU_2, as a favourite of category 6.
        MessageDBAdapter db = MessageDBAdapter.getInstance(RuntimeEnvironment.getApplication()).open();
        db.makeFavourite(db.getMessages(6).get(1), 6);
        MainActivity activity = startMain();
        // Category 1 is shown, so the category 6 favourite is not listed.
        assertTrue(texts(tab(activity, 1)).isEmpty());
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        idle();
        NavigationView navigationView = activity.findViewById(R.id.navigation_view);

        clickDrawerItem(navigationView, 6);

        // The title and the checked item change at once, while the Messages list still shows
        // category 1 until the delay passes.
        assertEquals("Miss You !", ((Toolbar) activity.findViewById(R.id.appbar_toolbar)).getTitle());
        assertTrue(navigationView.getMenu().findItem(6).isChecked());
        assertFalse(navigationView.getMenu().findItem(1).isChecked());
        assertEquals(FATHER_1, texts(tab(activity, 0)).get(0));
        // After 250 ms the drawer is closed and both tabs show category 6.
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(MISS_YOU_1, texts(tab(activity, 0)).get(0));
        assertEquals(Arrays.asList(MISS_YOU_2), texts(tab(activity, 1)));

        // A second start in the same test opens on category 6, with its favourite listed.
        MainActivity restarted = startMain();
        assertEquals("Miss You !", ((Toolbar) restarted.findViewById(R.id.appbar_toolbar)).getTitle());
        assertTrue(((NavigationView) restarted.findViewById(R.id.navigation_view)).getMenu().findItem(6).isChecked());
        assertEquals(MISS_YOU_1, texts(tab(restarted, 0)).get(0));
        assertEquals(Arrays.asList(MISS_YOU_2), texts(tab(restarted, 1)));
    }

    @Test
    public void afterRotationTheShownTabsKeepThePickedCategoryAndFollowTheNextPick() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        clickDrawerItem((NavigationView) controller.get().findViewById(R.id.navigation_view), 6);
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);

        // recreate destroys the activity and builds a new one from its saved state, as on
        // rotation.
        MainActivity rotated = controller.recreate().get();
        idle();
        assertEquals(MISS_YOU_1, texts(tab(rotated, 0)).get(0));
        // The next pick must still update the Messages tab after the recreation.
        clickDrawerItem((NavigationView) rotated.findViewById(R.id.navigation_view), 2);
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        assertEquals(MOTHER_1, texts(tab(rotated, 0)).get(0));
    }

    @Test
    public void introOpensOnFirstStartOnlyAndItsButtonClosesIt() {
        // The first start opens the intro; a second start in the same test opens nothing.
        Intent intro = shadowOf(startMain()).getNextStartedActivity();
        assertEquals(PagerActivity.class.getName(), intro.getComponent().getClassName());
        assertNull(shadowOf(startMain()).getNextStartedActivity());

        // Builds the intro from the intent that MainActivity sent.
        PagerActivity pager = Robolectric.buildActivity(PagerActivity.class, intro).setup().get();
        pager.findViewById(R.id.intro_close).performClick();
        assertTrue(pager.isFinishing());
    }

    @Test
    public void optionsMenuItemsStartTheirIntents() {
        MainActivity activity = startMain();
        // Consumes the intro intent from the first start so that the next reads return the menu's
        // intents.
        shadowOf(activity).getNextStartedActivity();
        Menu menu = ((Toolbar) activity.findViewById(R.id.appbar_toolbar)).getMenu();
        // The store page is store_app_url with this package's name filled in; rate and share both
        // use it.
        String storePage = "https://store.example.com/apps/details?id=elvanix.rshankar.smscollection";

        menu.performIdentifierAction(R.id.feedback, 0);
        // Feedback and share start choosers, so their real intent is the chooser's EXTRA_INTENT;
        // rate, more apps and the last item start ACTION_VIEW intents that are read directly.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("mailto:feedback@example.com"), mail.getData());
        menu.performIdentifierAction(R.id.rateapp, 0);
        assertEquals(Uri.parse(storePage), shadowOf(activity).getNextStartedActivity().getData());
        menu.performIdentifierAction(R.id.shareapp, 0);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(storePage, share.getStringExtra(Intent.EXTRA_TEXT));
        menu.performIdentifierAction(R.id.moreapp, 0);
        assertEquals(Uri.parse("https://store.example.com/apps/developer?id=example"),
                shadowOf(activity).getNextStartedActivity().getData());
        menu.performIdentifierAction(R.id.facebookpage, 0);
        assertEquals(Uri.parse("https://www.example.com/smscollection"),
                shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void adLoadsOnResumeShowsOnPickAndReloadsAfterClose() {
        // Ad steps are read from log lines under the InterstitialAd tag; setup and idling give one
        // load.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertEquals(Arrays.asList("loaded example-interstitial-ad-unit"), adLog());
        // Pausing and resuming adds no log line.
        controller.pause().resume();
        assertEquals(1, adLog().size());

        // A pick shows the ad, which closes, and then a new one is loaded.
        clickDrawerItem((NavigationView) controller.get().findViewById(R.id.navigation_view), 2);
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList("loaded example-interstitial-ad-unit",
                "shown and closed example-interstitial-ad-unit", "loaded example-interstitial-ad-unit"), adLog());
    }

    /**
     * Collects the messages logged under the InterstitialAd tag, oldest first.
     */
    private static List<String> adLog() {
        List<String> log = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("InterstitialAd")) {
            log.add(item.msg);
        }
        return log;
    }

    /**
     * The NavigationView's first child is its item list; only the rows laid out are searched, and
     * headers are skipped by the NavigationMenuItemView check. The match is by item id, which is
     * the category id, and an item that is not laid out fails the test.
     */
    private static void clickDrawerItem(NavigationView navigationView, int categoryId) {
        RecyclerView items = (RecyclerView) navigationView.getChildAt(0);
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            if (item instanceof NavigationMenuItemView
                    && ((NavigationMenuItemView) item).getItemData().getItemId() == categoryId) {
                item.performClick();
                return;
            }
        }
        throw new AssertionError("no drawer item " + categoryId);
    }
}
