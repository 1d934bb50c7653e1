/*
 * Category subtype that can also hold a list of child categories; the list stays null until
 * setmSubCategoryList is called, since neither constructor sets it.
 */
package elvanix.rshankar.smscollection.models;

import java.util.List;

public  class MainCategory extends Category{

    private List<Category> mSubCategoryList;

    public MainCategory(int categoryId, String categoryName) {
        super(categoryId, categoryName);
    }

    public MainCategory() {
        super();
    }

    public List<Category> getmSubCategoryList() {
        return mSubCategoryList;
    }

    public void setmSubCategoryList(List<Category> mSubCategoryList) {
        this.mSubCategoryList = mSubCategoryList;
    }
}
