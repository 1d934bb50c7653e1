package elvanix.rshankar.smscollection.Holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import elvanix.rshankar.smscollection.R;

/**
 * One row of item_message: the message text and the button that opens the row's popup.
 */
public class MessageViewHolder extends RecyclerView.ViewHolder {

    public TextView mMessage;
    public Button overFlowMenu;

    public MessageViewHolder(View itemView) {
        super(itemView);
        mMessage = (TextView) itemView.findViewById(R.id.message);
        overFlowMenu = (Button) itemView.findViewById(R.id.overflow_menu);
    }
}
