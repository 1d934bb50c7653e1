/*
 * Mutable pair of a menu title and an int icon, which MenuFactory fills with drawable resource
 * ids; both values come from the constructor and can be replaced through setters.
 */
package elvanix.rshankar.smscollection.models;

public class Menu {
    private String mMenuTitle;
    private int mMenuIcon;

    public Menu(String menuTitle,int menuIcon) {
        this.mMenuTitle = menuTitle;
        this.mMenuIcon = menuIcon;
    }

    public String getMenuTitle() {
        return mMenuTitle;
    }

    public void setMenuTitle(String mMenuTitle) {
        this.mMenuTitle = mMenuTitle;
    }

    public int getMenuIcon() {
        return mMenuIcon;
    }

    public void setMenuIcon(int mMenuIcon) {
        this.mMenuIcon = mMenuIcon;
    }
}
