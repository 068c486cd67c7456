package com.zenvavio.lib.commonpages.model;

/**
 * An app shown in the other-apps pages: its icon, its name and its store url.
 */
public class AppDescriptor {
    private int iconId;
    private String name;
    private String url;

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
