/*
 * Main screen that shows the intro pager on first use, then builds a toolbar, the two message tabs
 * and a navigation drawer. The drawer's menu is filled from the database's main categories and
 * their subcategories. Picking a drawer entry saves the category id and title to preferences,
 * shows an interstitial ad if one is loaded, and tells both fragments to switch category. The
 * saved id and title are read back on the next launch to restore the toolbar title and the checked
 * drawer item. Ads load on resume and reload after each one is closed.
 */
package elvanix.rshankar.smscollection.Activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import elvanix.rshankar.smscollection.R;
import elvanix.rshankar.smscollection.database.MessageDBAdapter;
import elvanix.rshankar.smscollection.models.Category;
import elvanix.rshankar.smscollection.models.MainCategory;
import elvanix.rshankar.smscollection.preferences.HindiMessagePrefrences;
import elvanix.rshankar.smscollection.utils.MessageUtils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    private static final String TAG = "MainActivity";
    private Toolbar mToolbar;
    private DrawerLayout mDrawer;
    private NavigationView mNavigationView;
    private ActionBarDrawerToggle mDrawerToggle;
    public List<MainCategory> mCategories;
    private TypedArray icons;
    private MessageDBAdapter mDbHelper;
    private HindiMessagePrefrences mHindiMessagePrefrences;
    private int mCategoryId;
    private InterstitialAd mInterstitialAd;

    /**
     * The first-use flag is cleared before the intro starts, so the intro appears once. This
     * activity still builds its own layout and stays beneath the intro.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHindiMessagePrefrences = HindiMessagePrefrences.getInstance(this);
        boolean isUserFirstTime = mHindiMessagePrefrences.getIsFirstTimeUse();
        Intent introIntent = new Intent(MainActivity.this, PagerActivity.class);
        if (isUserFirstTime) {
            mHindiMessagePrefrences.setIsFirstTimeUse(false);
            startActivity(introIntent);
        }
        setContentView(R.layout.activity_main);
        init();
        setupView();
        setupIntraction();
        // The toggle is created only after setupView has assigned mDrawer and mToolbar.
        // onPostCreate depends on it when it calls syncState.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawer, mToolbar, R.string.drawer_open, R.string.drawer_close);
        mDrawer.setDrawerListener(mDrawerToggle);
    }

    /**
     * Must run before setupIntraction, which uses mDbHelper, mCategories and icons. The ad is only
     * configured here; the first load happens in onResume.
     */
    private void init() {
        mDbHelper = MessageDBAdapter.getInstance(this);
        mCategories = new ArrayList<MainCategory>();
        icons = getResources().obtainTypedArray(R.array.category_icon_id_array);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }
            @Override
            public void onAdClosed() {
                // Reloading on close means a fresh ad can be ready for the next category
                // selection.
                requestNewInterstitial();
            }
        });

    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    private void setupView() {
        mToolbar = (Toolbar) findViewById(R.id.appbar_toolbar);
        setSupportActionBar(mToolbar);

        //viewpage and tab
        ViewPager viewPager = (ViewPager) findViewById(R.id.tabanim_viewpager);
        setupViewPager(viewPager);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabanim_tabs);
        tabLayout.setupWithViewPager(viewPager);

        mNavigationView = (NavigationView) findViewById(R.id.navigation_view);
        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // This saved id is used when the drawer menu is built, to mark the matching item
        // checked.
        mCategoryId = mHindiMessagePrefrences.getLastCategoryId();
    }

    private void setupIntraction() {
        setSupportActionBar(mToolbar);
        mToolbar.setTitle(mHindiMessagePrefrences.getLastCategoryName());
        mToolbar.setNavigationIcon(R.drawable.ic_menu);

        mNavigationView.setNavigationItemSelectedListener(this);
        // The database is opened before it is queried. The query then replaces mCategories, so the
        // clear only empties the previous list.
        mDbHelper.open();
        mCategories.clear();

        mCategories = mDbHelper.getAllMainCategoryWithSubCategory();
        Menu menu = mNavigationView.getMenu();
        // every submenu and item takes the next index; an item's index also picks its icon
        int index = -1;
        for (MainCategory maincategory : mCategories) {
            index++;
            SubMenu categoryMenu = menu.addSubMenu(index, index, index, maincategory.getCategoryName());
            categoryMenu.setGroupCheckable(index, true, true);
            for (Category category : maincategory.getmSubCategoryList()) {
                // Example: main categories with two and one subcategories give submenu 0, items 1
                // and 2, submenu 3 and item 4, so the icons at positions 1, 2 and 4 are used. The
                // icon array needs an entry for every index reached.
                Drawable icon = icons.getDrawable(++index);
                // Item ids are category ids, not indexes, which is why findItem(mCategoryId) below
                // can locate the saved category.
                categoryMenu.add(index, category.getCategoryId(), index, category.getCategoryName())
                        .setIcon(icon);
            }
        }
        icons.recycle();

        // The saved id must equal the category id of an item in the menu just built.
        mNavigationView.getMenu().findItem(mCategoryId).setCheckable(true);
        mNavigationView.setCheckedItem(mCategoryId);
        mNavigationView.invalidate();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.splash, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Recognised items are handled and report true. Any other item is passed to the
        // superclass.
        switch (item.getItemId()) {
            case R.id.feedback:
                MessageUtils.getFeedback(this);
                break;
            case R.id.rateapp:
                MessageUtils.rateApp(this);
                break;
            case R.id.shareapp:
                MessageUtils.shareApp(this);
                break;
            case R.id.moreapp:
                MessageUtils.moreApp(this);
                break;
            case R.id.facebookpage:
                MessageUtils.goToFacebookPage(this);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(final MenuItem item) {
        // Handle navigation view item clicks here.
        mDrawer.closeDrawers();
        item.setCheckable(true);
        // The id and title are stored in preferences so that onCreate can restore the toolbar
        // title and the checked item after a restart.
        mCategoryId = item.getItemId();
        mHindiMessagePrefrences.setLastCategoryId(mCategoryId);
        mToolbar.setTitle(item.getTitle());
        mHindiMessagePrefrences.setLastCategoryName(item.getTitle().toString());
        // The category change runs 250 ms later through the drawer's message queue, after the
        // close has begun. It reads mCategoryId when it runs, so if another selection comes in
        // first, the latest one wins.
        mDrawer.postDelayed(new Runnable() {
            @Override
            public void run() {
                onCategorySelected(mCategoryId);
            }
        }, 250);
        return true;
    }

    /**
     * The ad is shown only if it has already loaded; selection is never held back waiting for one.
     * The null checks cover the time before setupViewPager has created the fragments.
     */
    public void onCategorySelected(int categoryId) {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        if (mMessageFregment != null) {
            mMessageFregment.updateCategories(categoryId);
        }
        if (mFaveriouteFregment != null) {
            mFaveriouteFregment.dataChanged(categoryId);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipping the request when an ad is already loaded avoids replacing a ready ad each time
        // the activity resumes.
        if (!mInterstitialAd.isLoaded()) {
            requestNewInterstitial();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reassigns the preferences, the database adapter and an empty category list from a background
     * thread. It does not open the database or fill the drawer menu.
     */
    class DataLoadingTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            mHindiMessagePrefrences = HindiMessagePrefrences.getInstance(MainActivity.this);
            mDbHelper = MessageDBAdapter.getInstance(MainActivity.this);
            mCategories = new ArrayList<>();
            return null;
        }
    }

}
