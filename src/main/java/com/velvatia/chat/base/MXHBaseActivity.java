package com.velvatia.chat.base;

import android.support.v7.app.AppCompatActivity;

import com.velvatia.chat.models.MXHUser;

/**
 * Base of the community screens; mUser is the signed-in user the screen works for.
 */
public class MXHBaseActivity extends AppCompatActivity {
    protected MXHUser mUser;
}
