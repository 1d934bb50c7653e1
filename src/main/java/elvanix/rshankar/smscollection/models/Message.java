package elvanix.rshankar.smscollection.models;

/**
 * A message's text and its row id in the database.
 */
public class Message {

    private int mMessageId;
    private String mMessage;

    public Message() {
    }

    public int getMessageId() {
        return mMessageId;
    }

    public void setMessageId(int messageId) {
        this.mMessageId = messageId;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }
}
