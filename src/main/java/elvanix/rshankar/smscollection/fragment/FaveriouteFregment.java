/*
 * Favorites tab: the favourites of the category given as "category_id" in its arguments, with the
 * favourite section's popup and contextual actions.
 */
package elvanix.rshankar.smscollection.fragment;

import elvanix.rshankar.smscollection.factories.MenuFactory;
import elvanix.rshankar.smscollection.models.Message;

import java.util.ArrayList;

public class FaveriouteFregment extends MessageFregment {

    public FaveriouteFregment() {
        mMenuFor = MenuFactory.MenuFor.FAVORITE_MESSAGE_LIST;
    }

    @Override
    protected ArrayList<Message> loadMessages(int categoryId) {
        return mDbHelper.getFavouriteMessages(categoryId);
    }

    /**
     * Reloads the favourites of the given category, after a change or a new pick.
     */
    public void dataChanged(int categoryId) {
        updateCategories(categoryId);
    }
}
