/*
 * Base activity that builds a two-tab pager holding a message list fragment and a favorites
 * fragment, and keeps references to both so that subclasses can reach them. It also receives
 * favorite and unfavorite callbacks from the fragments and forwards each one to the favorites
 * fragment so that list can refresh. Subclasses must call setupViewPager before those references
 * are set; until then, the callbacks do nothing.
 */
package elvanix.rshankar.smscollection.Activity;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import elvanix.rshankar.smscollection.Adapter.ViewPagerAdapter;
import elvanix.rshankar.smscollection.fragment.FaveriouteFregment;
import elvanix.rshankar.smscollection.fragment.MessageFregment;
import elvanix.rshankar.smscollection.interfaces.OnFavoriteListener;
import elvanix.rshankar.smscollection.preferences.HindiMessagePrefrences;

public class BaseActivity extends AppCompatActivity implements OnFavoriteListener{
    protected FaveriouteFregment mFaveriouteFregment;
    protected MessageFregment mMessageFregment;

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Both callbacks do the same thing: they pass the category id on so the favorites fragment can
     * refresh that category. Setting or clearing a favorite is handled identically here.
     */
    @Override
    public void onFavorite(int catId) {
        if (mFaveriouteFregment != null) {
            mFaveriouteFregment.dataChanged(catId);
        }
    }

    @Override
    public void onUnFavorite(int catId) {
        if (mFaveriouteFregment != null) {
            mFaveriouteFregment.dataChanged(catId);
        }
    }

    /**
     * Creates the fragments, or after a configuration change takes the ones the fragment manager
     * brought back and shows again, and overwrites the protected fields. Both tabs start on the
     * last saved category, and the adapter shows them in the order they are added: Messages
     * first, then Favorites.
     */
    protected void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        Bundle args;
        int categoryId = HindiMessagePrefrences.getInstance(this).getLastCategoryId();
        // the pager adapter's tag for the fragment at each position
        String tag = "android:switcher:" + viewPager.getId() + ":";

        //viewpage fragment
        mMessageFregment = (MessageFregment) getSupportFragmentManager().findFragmentByTag(tag + 0);
        if (mMessageFregment == null) {
            mMessageFregment = new MessageFregment();
        }
        args = new Bundle();
        args.putInt("category_id", categoryId);
        mMessageFregment.setArguments(args);

        // both fragments share the same arguments bundle
        mFaveriouteFregment = (FaveriouteFregment) getSupportFragmentManager().findFragmentByTag(tag + 1);
        if (mFaveriouteFregment == null) {
            mFaveriouteFregment = new FaveriouteFregment();
        }
        mFaveriouteFregment.setArguments(args);

        //add fragments
        adapter.addFrag(mMessageFregment, "Messages");
        adapter.addFrag(mFaveriouteFregment, "Favorites");
        viewPager.setAdapter(adapter);

    }
}
