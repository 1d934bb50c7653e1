/*
 * Messages tab: lists the messages of the category given as "category_id" in its arguments, with
 * the popup and contextual actions of MessageAdapter. The activity hears of favourite changes.
 */
package elvanix.rshankar.smscollection.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import elvanix.rshankar.smscollection.Adapter.MessageAdapter;
import elvanix.rshankar.smscollection.R;
import elvanix.rshankar.smscollection.database.MessageDBAdapter;
import elvanix.rshankar.smscollection.factories.MenuFactory;
import elvanix.rshankar.smscollection.interfaces.OnFavoriteListener;
import elvanix.rshankar.smscollection.models.Message;

import java.util.ArrayList;

public class MessageFregment extends Fragment {

    /**
     * Subclasses set this in their constructor to choose the popup and contextual actions handed
     * to MessageAdapter.
     */
    protected int mMenuFor = MenuFactory.MenuFor.MESSAGE_LIST;
    protected MessageDBAdapter mDbHelper;
    private MessageAdapter mMessageAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_list, container, false);
        // A missing category_id reads as 0, the default of Bundle.getInt.
        int categoryId = getArguments().getInt("category_id");
        mDbHelper = MessageDBAdapter.getInstance(getActivity());
        // The host activity must implement OnFavoriteListener or this cast throws; loadMessages is
        // the overridable step, so a subclass fills the same list from another query.
        mMessageAdapter = new MessageAdapter(getActivity(), loadMessages(categoryId),
                (OnFavoriteListener) getActivity(), mMenuFor, categoryId);
        ((RecyclerView) view.findViewById(R.id.message_list)).setAdapter(mMessageAdapter);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each onCreateView builds a new adapter, so the old adapter's shutdownTts runs here
        // together with its view.
        mMessageAdapter.shutdownTts();
    }

    protected ArrayList<Message> loadMessages(int categoryId) {
        return mDbHelper.getMessages(categoryId);
    }

    /**
     * Shows the given category's list in place of the current one.
     */
    public void updateCategories(int categoryId) {
        // The list and the category id are both set before notifyDataSetChanged, so rows rebind
        // with the new messages and the row actions use the new category.
        mMessageAdapter.setMessages(loadMessages(categoryId));
        mMessageAdapter.setCatetoryId(categoryId);
        mMessageAdapter.notifyDataSetChanged();
    }
}
