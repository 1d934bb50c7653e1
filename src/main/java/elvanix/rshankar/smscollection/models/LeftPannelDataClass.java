/*
 * Plain data holder for one category entry, with a message count starting at zero.
 */
package elvanix.rshankar.smscollection.models;

public class LeftPannelDataClass {
    public String categoryName;
    public int categoryID;
    public int tag;
    public int messageCount = 0;
}
