/*
 * Holds one child row of a grouped menu: a fixed id, a title, an update count and a selection
 * flag, plus three feature flags that only the six-argument constructor sets.
 */
package com.ea.emiratesauction.modal;

public class MenuChildItem {

    /**
     * No setter exists, so the id stays as given to the constructor.
     */
    int childId;

    String title;
    /**
     * Starts false and changes only through setSelected.
     */
    boolean isSelected;

    int updateCount;
    boolean isSpecial,isShowRoom,isRTA;

    /**
     * The feature flags are left false here; use the longer constructor when any of them should be
     * true.
     */
    public MenuChildItem(int childId, String title, int updateCount) {
        this.childId = childId;
        this.title = title;
        this.updateCount = updateCount;
    }

    public MenuChildItem(int childId, String title, int updateCount, boolean isSpecial, boolean isShowRoom, boolean isRTA) {
        this.childId = childId;
        this.title = title;
        this.updateCount = updateCount;
        this.isSpecial = isSpecial;
        this.isShowRoom = isShowRoom;
        this.isRTA = isRTA;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getUpdateCount() {
        return updateCount;
    }

    public void setUpdateCount(int updateCount) {
        this.updateCount = updateCount;
    }

    public int getChildId() {
        return childId;
    }

    public boolean isSpecial() {
        return isSpecial;
    }

    public boolean isShowRoom() {
        return isShowRoom;
    }

    public boolean isRTA() {
        return isRTA;
    }
}
