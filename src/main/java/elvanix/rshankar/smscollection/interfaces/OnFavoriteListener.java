/*
 * Callback pair reporting that the item at a list position was favourited or unfavourited.
 */
package elvanix.rshankar.smscollection.interfaces;

public interface OnFavoriteListener {
    public void onFavorite(int position);
    public void onUnFavorite(int position);
}
