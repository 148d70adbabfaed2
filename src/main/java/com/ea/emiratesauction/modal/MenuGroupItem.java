/*
 * Holds one group row of a grouped menu: a fixed id and icon, an editable title and update count,
 * a child count and two selection flags that callers set separately.
 */
package com.ea.emiratesauction.modal;

public class MenuGroupItem {

    int groupId;
    /**
     * Passed in at construction and returned unchanged; there is no setter.
     */
    int iconResId;
    String title;
    /**
     * Not set by the constructor, so it reads 0 until setChildSize is called.
     */
    int childSize;
    int updateCount;

    /**
     * Both flags start false; isSelected is for the group row itself and isChildSelected is set
     * separately, with no link between them in this class.
     */
    boolean isSelected;
    boolean isChildSelected;

    public MenuGroupItem(int groupId, int iconResId, String title, int updateCount) {
        this.groupId = groupId;
        this.iconResId = iconResId;
        this.title = title;
        this.updateCount = updateCount;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUpdateCount() {
        return updateCount;
    }

    public void setUpdateCount(int updateCount) {
        this.updateCount = updateCount;
    }

    public int getChildSize() {
        return childSize;
    }

    public void setChildSize(int childSize) {
        this.childSize = childSize;
    }

    public boolean isChildSelected() {
        return isChildSelected;
    }

    public void setChildSelected(boolean childSelected) {
        isChildSelected = childSelected;
    }

    public int getGroupId() {
        return groupId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
