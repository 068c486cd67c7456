/*
 * Builds its list in code, with no layout file, and fills it as lookups answer. It makes one
 * getUser request per id, and each found user's name is added to the adapter from its own
 * callback. The names' order therefore follows the order in which the callbacks run.
 */
package com.velvatia.chat.duy_update;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velvatia.chat.listener.OnGetUserListener;
import com.velvatia.chat.models.MXHUser;
import com.velvatia.chat.utils.MXHServerUtil;

import java.util.ArrayList;

/**
 * Lists the names of the users whose ids come in the "list_user_id" extra: those who liked a
 * confession.
 */
public class UsersLikeDialogActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView listView = new ListView(this);
        listView.setAdapter(adapter);
        setContentView(listView);
        ArrayList<String> userIds = getIntent().getStringArrayListExtra("list_user_id");
        // Without the extra the screen stays as an empty list.
        if (userIds == null) return;
        for (String userId : userIds) {
            MXHServerUtil.getUser(this, userId, false, new OnGetUserListener() {
                @Override
                public void onSuccess(MXHUser user, int tag) {
                    // A null user adds nothing, so the list can be shorter than the id list; the
                    // tag is not read.
                    if (user != null) adapter.add(user.getName());
                }
            }, 0);
        }
    }
}
