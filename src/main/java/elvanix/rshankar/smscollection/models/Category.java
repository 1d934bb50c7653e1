package elvanix.rshankar.smscollection.models;

/**
 * A category's id and name; the id is its row id in the database and the drawer item's id.
 */
public class Category {

    private int mCategoryId;
    private String mCategoryName;

    public Category(int categoryId, String categoryName) {
        this.mCategoryId = categoryId;
        this.mCategoryName = categoryName;
    }

    public Category() {
    }

    public int getCategoryId() {
        return mCategoryId;
    }

    public String getCategoryName() {
        return mCategoryName;
    }
}
