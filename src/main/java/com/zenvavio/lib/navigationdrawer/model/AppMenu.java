/*
 * Keeps one shared AppMenu, created lazily by either static method, that holds the menu item list.
 * updateMenuList replaces the list, and updateSelected marks the entry for a given activity class.
 */
package com.zenvavio.lib.navigationdrawer.model;

import java.util.List;

public class AppMenu {

    private List<AppMenuItem> appMenuItemList;

    private static AppMenu instance;

    public static AppMenu getInstance() {
        if (instance == null) {
            instance = new AppMenu();
        }

        return instance;
    }

    public static void updateMenuList(List<AppMenuItem> list) {
        if (instance == null) {
            instance = new AppMenu();
        }

        instance.setAppMenuItemList(list);
    }

    public List<AppMenuItem> getAppMenuItemList() {
        return appMenuItemList;
    }

    /**
     * Requires a list set beforehand and items with non-null activity classes. Every item whose
     * class equals the argument is selected, and all others are cleared.
     */
    public void updateSelected(Class activityClass) {
        for (AppMenuItem item : appMenuItemList) {
            if (item.getActivityClass().equals(activityClass))
                item.setSelected(true);
            else
                item.setSelected(false);
        }
    }

    public void setAppMenuItemList(List<AppMenuItem> appMenuItemList) {
        this.appMenuItemList = appMenuItemList;
    }
}
