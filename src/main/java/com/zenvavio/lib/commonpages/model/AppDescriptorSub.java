/*
 * Builds an app descriptor whose icon id, name and url are all set by its constructor.
 */
package com.zenvavio.lib.commonpages.model;

public class AppDescriptorSub extends AppDescriptor implements IAppDescriptor{

    public AppDescriptorSub(int icon, String name, String url) {
        super();
        this.setIconId(icon);
        this.setName(name);
        this.setUrl(url);
    }
}
