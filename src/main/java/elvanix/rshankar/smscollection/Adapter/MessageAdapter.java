/*
 * Shows a list of messages and offers two ways to act on them. A long press starts a contextual
 * action mode in which rows are picked by position in `selectedItems`; the chosen rows are then
 * copied, shared, favourited or unfavourited together. Each row's overflow button opens a shared
 * popup menu; tapping the button first records that row's text and `Message`, and `onItemClick`
 * later acts on those two fields. A `TextToSpeech` engine is created with the adapter and
 * configured in `onInit`. It either speaks a message or writes it to a WAV file, which a progress
 * listener shares once synthesis is done.
 */
package elvanix.rshankar.smscollection.Adapter;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.Toast;

import elvanix.rshankar.smscollection.Activity.HomeActivity;
import elvanix.rshankar.smscollection.Activity.MainActivity;
import elvanix.rshankar.smscollection.Holder.MessageViewHolder;
import elvanix.rshankar.smscollection.R;
import elvanix.rshankar.smscollection.database.MessageDBAdapter;
import elvanix.rshankar.smscollection.factories.MenuFactory;
import elvanix.rshankar.smscollection.interfaces.OnFavoriteListener;
import elvanix.rshankar.smscollection.models.Message;
import elvanix.rshankar.smscollection.permissions.AppPermission;
import elvanix.rshankar.smscollection.permissions.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * One instance serves as the list adapter, the popup's item listener, the action-mode callback and
 * the speech-engine init listener, so `this` is handed to each of those.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageViewHolder> implements AdapterView.OnItemClickListener, ActionMode.Callback, TextToSpeech.OnInitListener {

    private static final String TAG = "MessageAdapter";
    /**
     * Holds the text the popup actions use. It is set when an overflow button is tapped and also
     * overwritten whenever `getSelectedMessage` builds a joined selection.
     */
    private String messageForShare = "";
    /**
     * Compared against the `MenuFactory.MenuFor` constants to choose both the action-mode menu and
     * what the favourite popup entry does.
     */
    private int mMenuFor = -1;
    private Activity mContext;
    private ArrayList<Message> mMessages;
    private OnFavoriteListener mCallBack;
    /**
     * Non-null only while the contextual bar is showing; the row click handlers use it to decide
     * whether a tap selects a row or starts the mode.
     */
    private ActionMode actionMode;
    /**
     * Keys are adapter positions into `mMessages` and are present only while selected, so `size()`
     * is the selection count.
     */
    private SparseBooleanArray selectedItems;
    /**
     * The message whose overflow button was tapped last; the popup's favourite entry acts on it.
     */
    private Message mFevMes;
    private MessageDBAdapter mMessageDBAdapter;
    /**
     * Passed to every favourite database call and host callback.
     */
    private int mCatetoryId;
    private ListPopupWindow mMenuList;
    private PermissionUtils mPermissionUtils;
    private AppPermission mAppPermission;
    private TextToSpeech mTts;

    public MessageAdapter(Activity context, ArrayList<Message> messages, OnFavoriteListener callBack,
                          int menuFor, int catId) {
        mContext = context;
        // The engine reports readiness later through `onInit`; language, pitch and rate are
        // applied only there, and only on success.
        mTts = new TextToSpeech(mContext, this);
        mPermissionUtils = new PermissionUtils();
        mAppPermission = new AppPermission();
        mMessages = messages;
        mCallBack = callBack;
        mMessageDBAdapter = MessageDBAdapter.getInstance(mContext);
        mMenuFor = menuFor;
        mCatetoryId = catId;
        selectedItems = new SparseBooleanArray();

        // The popup's entries come from this factory. `onItemClick` switches on the tapped row's
        // position against the `MenuFactory.MENU_*` constants, so the entry order must line up
        // with those values.
        MenuFactory menuFactory = new MenuFactory(mContext, mMenuFor);

        Resources resources = mContext.getResources();
        mMenuList = new ListPopupWindow(mContext);
        mMenuList.setAdapter(new MenuListAdapter(mContext, R.layout.item_menu_list,
                menuFactory.getMenus()));
        mMenuList.setOnItemClickListener(this);
        // Both sizes come from dimension resources; the int cast drops any fractional pixel.
        mMenuList.setWidth((int) resources.getDimension(R.dimen.song_menu_list_width));
        mMenuList.setHeight((int) resources.getDimension(R.dimen.song_menu_text_height));
        mMenuList.setModal(true);

    }

    /**
     * A menu is inflated only when the host is `MainActivity` or `HomeActivity`. The plain message
     * list picks a different menu for each host, while the favourite list uses its own menu. Case
     * 2 inflates nothing. Returning true lets the mode start.
     */
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Inflate a menu resource providing context menu items
        MenuInflater inflater = null;

        if (mContext instanceof MainActivity) {
            inflater = mContext.getMenuInflater();
        } else if (mContext instanceof HomeActivity) {
            inflater = mContext.getMenuInflater();
        }
        switch (mMenuFor) {

            case MenuFactory.MenuFor.MESSAGE_LIST:     //For home screen
                if (mContext instanceof MainActivity) {
                    inflater.inflate(R.menu.action_mode_menu, menu);
                } else if (mContext instanceof HomeActivity) {
                    inflater.inflate(R.menu.action_mode, menu);
                }
                break;

            case MenuFactory.MenuFor.FAVORITE_MESSAGE_LIST:     // For favorite section
                inflater.inflate(R.menu.action_mode__fev_menu, menu);
                break;
            case 2:

                break;
        }


        return true;
    }

    // Called each time the action mode is shown. Always called after onCreateActionMode, but
    // may be called multiple times if the mode is invalidated.
    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // False tells the framework the menu was left unchanged.
        return false; // Return false if nothing is done
    }

    // Called when the user selects a contextual menu item
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {

        // Each handled item finishes the mode, which runs `onDestroyActionMode` and so clears the
        // selection; unknown ids return false so the event is not consumed.
        boolean result = true;
        switch (menuItem.getItemId()) {

            case R.id.copy:
                // Copies every selected message as one joined text block.
                copyMessage(getSelectedMessage());
                actionMode.finish(); // Action picked, so close the CAB
                break;

            case R.id.share:
                shareMesssages(getSelectedMessage());
                actionMode.finish(); // Action picked, so close the CAB
                break;

            case R.id.favorite:

                // Favouriting passes the full `Message` objects plus the category, then notifies
                // the host so it can refresh.
                mMessageDBAdapter.makeFavourites(getFavoriteMessages(), mCatetoryId);
                mCallBack.onFavorite(mCatetoryId);

                actionMode.finish(); // Action picked, so close the CAB
                break;
            case R.id.unfavorite:

                // Unfavouriting needs only the ids of the selected rows.
                mMessageDBAdapter.makeUnFavourites(getAllSelectedMessageId());
                mCallBack.onUnFavorite(mCatetoryId);
                actionMode.finish(); // Action picked, so close the CAB
                break;

            default:
                result = false;
                break;
        }

        return result;
    }

    // Called when the user exits the action mode
    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Clearing the field lets the next long press start a fresh mode; `clearSelections` then
        // redraws rows so none stays highlighted.
        actionMode = null;
        clearSelections();
    }

    /**
     * Nothing is notified here, so the view only updates when the caller triggers a refresh.
     */
    public void setMessages(ArrayList<Message> messages) {
        mMessages = messages;
    }

    public void setCatetoryId(int catetoryId) {
        this.mCatetoryId = catetoryId;
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows rather than failing.
        return (mMessages == null) ? 0 : mMessages.size();
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // With no parent passed, the `attachToRoot` flag has no effect and the view is returned
        // unattached, so the layout params of the XML root are not applied.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_message,
                        null, true);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder rowViewHolder, int position) {

        // Final so the anonymous listeners below can capture the row's message.
        final Message message = mMessages.get(position);

        rowViewHolder.mMessage.setText(message.getMessage());
        // The activated state mirrors the selection, so a recycled row view shows the highlight of
        // its new position, not its old one.
        rowViewHolder.mMessage.setActivated(selectedItems.get(position, false));

        rowViewHolder.mMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Outside the action mode a plain tap on the text does nothing.
                if (actionMode != null) {

                    toggleSelection(position);
                }

            }
        });

        rowViewHolder.mMessage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // A long click starts the mode and selects the row only when no mode is running.
                // It then consumes the press, so the click that follows does not toggle the row
                // back; otherwise returning false leaves the event unconsumed.
                if (actionMode == null) {
                    // The mode is started only from the two known host activity types;
                    // `toggleSelection` then relies on `actionMode` to set the title.
                    if (mContext instanceof MainActivity) {
                        actionMode = mContext.startActionMode(MessageAdapter.this);
                    } else if (mContext instanceof HomeActivity) {
                        actionMode = mContext.startActionMode(MessageAdapter.this);
                    }
                    toggleSelection(position);
                    return true;
                }

                return false;
            }
        });

        //when overflow button is clicked
        rowViewHolder.overFlowMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.d("Menu", "OnClick :");
                // The popup is anchored to the tapped button. The row's text and message are
                // stored so the later menu choice in `onItemClick` acts on this row.
                mMenuList.setAnchorView(view);
                mMenuList.show();
                messageForShare = message.getMessage();
                mFevMes = message;

            }
        });

    }

    /**
     * Selecting puts true and deselecting deletes the key, so the count stays accurate. For
     * example, picking rows 2 and 5 gives a title built from count 2; tapping row 5 again removes
     * it and the title shows 1. The `actionMode` title update requires a running mode.
     */
    public void toggleSelection(int pos) {
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);

        } else {
            selectedItems.put(pos, true);
        }
        notifyItemChanged(pos);

        String title = mContext.getString(R.string.selected_count, getSelectedItemCount());
        actionMode.setTitle(title);

    }

    /**
     * Redraws every row, because any position may have been highlighted.
     */
    public void clearSelections() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /**
     * `SparseBooleanArray` keeps keys in ascending order, so messages join in list order whatever
     * order they were tapped. For example, selecting rows 3 then 1 gives message 1, the dashed
     * separator, message 3, then a closing separator and the fixed footer. With nothing selected,
     * only the footer remains. The result is also stored in `messageForShare`.
     */
    public String getSelectedMessage() {

        messageForShare = "";
        for (int i = 0; i < selectedItems.size(); i++) {

            messageForShare += mMessages.get(selectedItems.keyAt(i)).getMessage();

            if (i != selectedItems.size() - 1) {
                messageForShare += "\n-----------\n";
            }

        }
        messageForShare += "\n-----------\nFrom:" +
                "\nhttps://play.google.com/store/apps/details?id=example.app.smscollection";
        return messageForShare;
    }

    /**
     * Collects the selected `Message` objects in position order for the bulk favourite call.
     */
    public ArrayList<Message> getFavoriteMessages() {

        ArrayList<Message> messages = new ArrayList<>();


        for (int i = 0; i < selectedItems.size(); i++) {

            messages.add(mMessages.get(selectedItems.keyAt(i)));
        }

        return messages;
    }

    /**
     * Collects the ids of the selected rows for the bulk unfavourite call.
     */
    public ArrayList<Integer> getAllSelectedMessageId() {

        ArrayList<Integer> messagesIds = new ArrayList<>();

        for (int i = 0; i < selectedItems.size(); i++) {

            messagesIds.add(mMessages.get(selectedItems.keyAt(i)).getMessageId());
        }

        return messagesIds;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The popup is closed before any action runs, including ones that open a chooser.
        mMenuList.dismiss();

        switch (position) {

            case MenuFactory.MENU_SHARE:
                shareMesssages(messageForShare);
                break;

            case MenuFactory.MENU_COPY:
                copyMessage(messageForShare);
                break;

            case MenuFactory.MENU_FAVOURITE:
                // In the message list this favourites the stored message. In the favourite list
                // the same entry unfavourites it by id, and `onFavorite` is still the callback
                // used.
                switch (mMenuFor) {

                    case MenuFactory.MenuFor.MESSAGE_LIST:
                        mMessageDBAdapter.makeFavourite(mFevMes, mCatetoryId);
                        mCallBack.onFavorite(mCatetoryId);

                        break;

                    case MenuFactory.MenuFor.FAVORITE_MESSAGE_LIST:

                        mMessageDBAdapter.makeUnFavourites(mFevMes.getMessageId());
                        mCallBack.onFavorite(mCatetoryId);
                        break;
                }
                break;

            case MenuFactory.MENU_TEXT_TO_SPEECH:

                speakOut(messageForShare);
                break;

            case MenuFactory.MENU_MAKE_AUDIO_FILE:

                // Without write-storage permission, the adapter only asks for it; nothing here
                // retries, so the user must pick the entry again after granting.
                if (mPermissionUtils.checkPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    makeWaveFile(messageForShare);
                } else {
                    mAppPermission.requestExternalStoragePermission(mContext);
                }

                break;
        }


    }

    /**
     * Sends the text through a chooser as plain text with a fixed subject; if no activity can take
     * the intent, a toast is shown instead.
     */
    private void shareMesssages(String content) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Hindi Message!!");
            shareIntent.putExtra(Intent.EXTRA_TEXT, content);
            mContext.startActivity(Intent.createChooser(shareIntent, "Share via"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mContext, "No application found for send Email", Toast.LENGTH_LONG).show();
        }
    }

    private void copyMessage(String content) {

        // Replaces the primary clip with the text, labelled for this app, and confirms with a
        // short toast.
        ClipboardManager clipboard = (ClipboardManager)mContext. getSystemService(Context.CLIPBOARD_SERVICE);

        ClipData clip = ClipData.newPlainText("Sms Collection", content);

        clipboard.setPrimaryClip(clip);
        Toast.makeText(mContext,"Copied to clipboard",Toast.LENGTH_SHORT).show();
    }

    //Text to speech
    @Override
    public void onInit(int status) {
        // On success, speech uses the device's default locale with pitch and rate 0.8, both below
        // the normal 1.0. A missing or unsupported language is only logged, and failure leaves the
        // engine unconfigured.
        if (status == TextToSpeech.SUCCESS) {
            int result = mTts.setLanguage(Locale.getDefault());
            mTts.setPitch(0.8f);
            mTts.setSpeechRate(0.8f);

            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
            }

        } else {
            Log.e("TTS", "Initilization Failed!");
        }

    }

    /**
     * Releases the engine when the list's view is destroyed; the adapter speaks no more after it.
     */
    public void shutdownTts() {
        mTts.shutdown();
    }

    /**
     * `QUEUE_FLUSH` cuts off any speech in progress. Lollipop and later take the Bundle-based
     * overload with a null utterance id, while older versions use the HashMap form.
     */
    private void speakOut(String textForSpeak) {
        if (mTts != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mTts.speak(textForSpeak, TextToSpeech.QUEUE_FLUSH, null, null);
            } else {
                mTts.speak(textForSpeak, TextToSpeech.QUEUE_FLUSH, null);
            }
        }


    }

    /**
     * The file goes to a `SmsCollection` folder under external storage, created if absent. The
     * same file name and utterance id are used every time, so each synthesis overwrites the
     * previous audio. The listener is set before synthesis starts so that `onDone` shares the
     * finished file.
     */
    private void makeWaveFile(String textForSpeak) {
        if (mTts != null) {
            String rootPath = Environment.getExternalStorageDirectory() + File.separator;
            File audioDir = new File(rootPath + "SmsCollection");
            if (!audioDir.exists()) {
                audioDir.mkdir();
            }
            String filePath = audioDir.getAbsolutePath() + File.separator;
            String destinationFilePath = filePath + "/smsCollectionTTS.wav";
            // The map form of the parameters is used only by the pre-Lollipop overload below.
            HashMap<String, String> myHashRender = new HashMap<>();
            myHashRender.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "/smsCollectionTTS");
            mTts.setOnUtteranceProgressListener(new TtsUtteranceListener(mContext, destinationFilePath));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                File destinationFile = new File(destinationFilePath);
                Bundle params = new Bundle();
                params.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "/smsCollectionTTS");
                mTts.synthesizeToFile(textForSpeak, params, destinationFile, "/smsCollectionTTS");
            } else {
                mTts.synthesizeToFile(textForSpeak, myHashRender, destinationFilePath);
            }

        }

    }

    private void shareTextAsAudio(String filePath) {
        Uri uri = Uri.parse(filePath);
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        share.setType("audio/*");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        mContext.startActivity(Intent.createChooser(share, "Share audio"));
    }


    /**
     * Bound to one output path. Completion shares that file, while start and error are only
     * logged.
     */
    public class TtsUtteranceListener extends UtteranceProgressListener {
        Context mContext;
        String mFilePath;

        public TtsUtteranceListener(Context mContext, String mFilePath) {
            this.mContext = mContext;
            this.mFilePath = mFilePath;
        }

        @Override
        public void onDone(String utteranceId) {
            Log.d("TtsUtteranceListener", "onDone " + utteranceId);
            share(new File(mFilePath), mContext);
        }

        @Override
        public void onStart(String utteranceId) {
            Log.d("TtsUtteranceListener", "utterance Start: " + utteranceId);
        }

        @Override
        public void onError(String utteranceId) {
            Log.d("TtsUtteranceListener", "utterance Error: " + utteranceId);
        }
    }


    public static void share(File file, Context mContext) {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        Uri uri = Uri.fromFile(file);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
        intent.setType(type);
        intent.setAction(Intent.ACTION_SEND);
        if (type == null) {
            type = "*/*";
        }
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, uri);

        mContext.startActivity(Intent.createChooser(intent, "Share audio"));
    }


}
