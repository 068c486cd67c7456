/*
 * Callbacks to open a confession for editing or ask to remove it.
 */
package com.velvatia.chat.duy_update;

import com.velvatia.chat.models.Confession;

public interface OnEditOrAskRemoveConfession {
    void onOpenEditConfession(Confession confession);

    void onAskRemoveConfession(Confession confession);
}
