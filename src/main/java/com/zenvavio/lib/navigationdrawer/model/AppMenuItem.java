/*
 * Holds a drawer item's title string id and target activity class, both fixed at construction,
 * plus a selected flag that callers set.
 */
package com.zenvavio.lib.navigationdrawer.model;

/**
 * A drawer entry: its title string and the activity it starts.
 */
public class AppMenuItem {

    private int stringId;
    private Class activityClass;
    /**
     * Starts false. Nothing here clears the flag on other items.
     */
    private boolean selected;

    public AppMenuItem(int stringId, Class activityClass) {
        this.stringId = stringId;
        this.activityClass = activityClass;
    }

    public int getStringId() {
        return stringId;
    }

    public Class getActivityClass() {
        return activityClass;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
