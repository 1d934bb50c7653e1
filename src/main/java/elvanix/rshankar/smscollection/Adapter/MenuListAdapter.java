/*
 * Binds Menu models to list rows built from a layout the caller chooses, putting each model's
 * title in the row's menu_title text and its icon resource in menu_icon.
 */
package elvanix.rshankar.smscollection.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import elvanix.rshankar.smscollection.R;
import elvanix.rshankar.smscollection.models.Menu;

import java.util.List;

/**
 * The message popup's rows: each menu's icon and title in the given layout.
 */
public class MenuListAdapter extends ArrayAdapter<Menu> {

    /**
     * Kept because getView inflates rows itself instead of using ArrayAdapter's default binding.
     */
    private int mLayout;

    public MenuListAdapter(Context context, int layout, List<Menu> menus) {
        super(context, layout, menus);
        mLayout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, so the title and the icon are both set on every call
        // to overwrite the previous item's values.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(mLayout, parent, false);
        }
        Menu menu = getItem(position);
        ((TextView) convertView.findViewById(R.id.menu_title)).setText(menu.getMenuTitle());
        ((ImageView) convertView.findViewById(R.id.menu_icon)).setImageResource(menu.getMenuIcon());
        return convertView;
    }
}
