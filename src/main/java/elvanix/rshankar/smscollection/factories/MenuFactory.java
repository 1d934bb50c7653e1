/*
 * Builds the list of title-and-icon Menu entries shown for a message, choosing between a
 * message-list set and a favourite-list set. A caller either fixes the target at construction and
 * calls getMenus(), or passes it to the two-argument getMenus. Both read titles from a
 * string-array resource through the stored Context and pair each title with a drawable. They pick
 * the larger share and copy icons on Lollipop and later.
 */
package elvanix.rshankar.smscollection.factories;

import android.content.Context;
import android.os.Build;

import elvanix.rshankar.smscollection.R;
import elvanix.rshankar.smscollection.models.Menu;

import java.util.ArrayList;
import java.util.List;

public class MenuFactory {

    /**
     * Indices into the title string array, and also the order entries are added, so position 0 of
     * the returned list is share and position 4 is the audio-file entry; the resource array must
     * hold at least five titles or indexing throws.
     */
    public static final int MENU_SHARE = 0;
    public static final int MENU_COPY = 1;
    public static final int MENU_FAVOURITE = 2;
    public static final int MENU_TEXT_TO_SPEECH = 3;
    public static final int MENU_MAKE_AUDIO_FILE = 4;



    private Context mContext;
    private int mMenuFor;

    /**
     * With this constructor mMenuFor stays 0, which equals MenuFor.MESSAGE_LIST, so getMenus()
     * then returns the message-list set.
     */
    public MenuFactory(Context context) {
        mContext = context;
    }

    public MenuFactory(Context context , int menuFor){
        this(context);
        this.mMenuFor = menuFor;
    }

    public List<Menu> getMenus(){
        return getMenus(mContext , mMenuFor);
    }

    /**
     * Returns a new five-entry list for either known target and null for any other value, because
     * menuList starts null and only the two cases assign it; titles are read through mContext, not
     * the context argument.
     */
    public List<Menu> getMenus(Context context , int menuFor) {
        List<Menu> menuList = null;
        String[] menus = null;
        switch (menuFor) {

            case MenuFor.MESSAGE_LIST:
                 menus = mContext.getResources().getStringArray(R.array.message_menus);
                menuList = new ArrayList<>();
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                    menuList.add(new Menu(menus[MENU_SHARE], R.drawable.ic_share_24dp));
                    menuList.add(new Menu(menus[MENU_COPY], R.drawable.ic_content_copy_24dp));
                    menuList.add(new Menu(menus[MENU_FAVOURITE], R.drawable.ic_fev));
                    menuList.add(new Menu(menus[MENU_TEXT_TO_SPEECH], R.drawable.ic_tts));
                    menuList.add(new Menu(menus[MENU_MAKE_AUDIO_FILE], R.drawable.ic_make_wav));
                }
                else {
                    menuList.add(new Menu(menus[MENU_SHARE], R.drawable.ic_share));
                    menuList.add(new Menu(menus[MENU_COPY], R.drawable.ic_copy));
                    menuList.add(new Menu(menus[MENU_FAVOURITE], R.drawable.ic_fev));
                    menuList.add(new Menu(menus[MENU_TEXT_TO_SPEECH], R.drawable.ic_tts));
                    menuList.add(new Menu(menus[MENU_MAKE_AUDIO_FILE], R.drawable.ic_make_wav));
                }

                break;
            case MenuFor.FAVORITE_MESSAGE_LIST:
                 menus = mContext.getResources().getStringArray(R.array.fev_message_menus);
                menuList = new ArrayList<>();

                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                    menuList.add(new Menu(menus[MENU_SHARE], R.drawable.ic_share_24dp));
                    menuList.add(new Menu(menus[MENU_COPY], R.drawable.ic_content_copy_24dp));
                    // Only the third entry differs from the message-list set: it keeps the
                    // favourite title slot but pairs it with a different icon.
                    menuList.add(new Menu(menus[MENU_FAVOURITE], R.drawable.ic_brackup));
                    menuList.add(new Menu(menus[MENU_TEXT_TO_SPEECH], R.drawable.ic_tts));
                    menuList.add(new Menu(menus[MENU_MAKE_AUDIO_FILE], R.drawable.ic_make_wav));
                }
                else{
                    menuList.add(new Menu(menus[MENU_SHARE], R.drawable.ic_share));
                    menuList.add(new Menu(menus[MENU_COPY], R.drawable.ic_copy));
                    menuList.add(new Menu(menus[MENU_FAVOURITE], R.drawable.ic_brackup));
                    menuList.add(new Menu(menus[MENU_TEXT_TO_SPEECH], R.drawable.ic_tts));
                    menuList.add(new Menu(menus[MENU_MAKE_AUDIO_FILE], R.drawable.ic_make_wav));
                }
                break;

        }

        return menuList;
    }

    public interface MenuFor {
        int MESSAGE_LIST = 0;
        int FAVORITE_MESSAGE_LIST = 1;
    }
}
