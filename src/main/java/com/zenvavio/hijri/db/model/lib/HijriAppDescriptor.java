package com.zenvavio.hijri.db.model.lib;

import com.zenvavio.lib.commonpages.model.AppDescriptorSub;

/**
 * An app in the Hijri other-apps list: the shared app descriptor under the Hijri package's name.
 */
public class HijriAppDescriptor extends AppDescriptorSub {

    public HijriAppDescriptor(int iconId, String name, String url) {
        super(iconId, name, url);
    }
}
