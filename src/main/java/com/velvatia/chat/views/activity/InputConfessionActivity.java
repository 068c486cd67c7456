/*
 * Lets the user write a new confession, or edit one passed in through the launching intent, and
 * switch between the system soft keyboard and an emoji keyboard view that feeds text back through
 * the input and onBackspace callbacks. Sending with the button checks connectivity first, then
 * validates the text and shows a confirmation dialog. Only that dialog's callback creates or
 * updates the confession on the server, schedules a broadcast alarm and finishes with RESULT_OK.
 * Leaving while the field holds text asks for confirmation first.
 */
package com.velvatia.chat.views.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daltalor.mylibrary.Idelegate;
import com.velvatia.chat.MXHMyApplication;
import com.velvatia.chat.base.MXHBaseActivity;
import com.velvatia.chat.models.Confession;
import com.velvatia.chat.utils.MXHAlarmNotifyReceiver;
import com.velvatia.chat.utils.MXHAlertDialogUtils;
import com.velvatia.chat.utils.MXHAppUtils;
import com.velvatia.chat.utils.MXHServerUtil;
import com.velvatia.myemoji.KeyBoardViewOnFragment;
import com.velvatia.myemoji.listener.OnBackspacePress;
import com.velvatia.myemoji.listener.OnInput;
import com.squareup.picasso.Picasso;

import lib.waktusolat.mxh.R;

public class InputConfessionActivity extends MXHBaseActivity implements OnBackspacePress, OnInput {
    /**
     * Intent extra key; when it carries a serializable Confession, the screen edits that
     * confession instead of creating a new one.
     */
    public static final String KEY_CONFESSION_INPUT = "confess_input";
    private static final String TAG = InputConfessionActivity.class.getSimpleName();
    private KeyBoardViewOnFragment keyBoardView;
    private Button mBtnCancel, mBtnSend;
    private ImageButton mBtnEmoj;
    private EditText mTxtInput;
    private ImageView imgAvata;
    /**
     * Non-null only in edit mode, and it decides inside the send dialog callback whether to add or
     * to update.
     */
    private Confession confessionToEdit;
    /**
     * The keyboard Done action goes straight to addOrEditConfession, without the connectivity
     * check that the send button runs first, and it consumes only that action.
     */
    private TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                addOrEditConfession();
                return true;
            }
            return false;
        }
    };
    /**
     * True while the emoji keyboard view is showing; only toggleEmoji changes it, which keeps it
     * in step with the view and the button icon.
     */
    private boolean ishow = false;
    /**
     * Touching the field while the emoji view is open switches back to the soft keyboard;
     * returning false lets the EditText still handle the touch for focus and cursor placement.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (ishow) {
                toggleEmoji();
            }
            return false;
        }
    };
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Cancel goes through onBackPressed, so unsent text still triggers the discard prompt.
            if (id == R.id.btn_cancel_confession) {
                MXHAppUtils.hideKeyboard(InputConfessionActivity.this);
                onBackPressed();
            } else if (id == R.id.btn_send_confession) {
                onAddOrEditConfession();
            } else if (id == R.id.btn_emoj) {
                toggleEmoji();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mxh_inputconfession_activity);

        // Falls back to the user stored through MXHAppUtils when the application holds none; mUser
        // supplies the avatar and the owner id for sending.
        mUser = MXHMyApplication.getInstance().getCurrentUser();
        if (mUser == null) {
            mUser = MXHAppUtils.getUser(getApplicationContext());
        }
        mBtnCancel = findViewById(R.id.btn_cancel_confession);
        mBtnSend = findViewById(R.id.btn_send_confession);
        mBtnEmoj = findViewById(R.id.btn_emoj);
        keyBoardView = findViewById(R.id.keyboardview);
        mTxtInput = findViewById(R.id.txt_input_confession);
        imgAvata = findViewById(R.id.img_avata);
        keyBoardView.setOnBackspacePress(this);
        keyBoardView.setUpViewPager(getSupportFragmentManager());
        mTxtInput.setImeActionLabel("Ok", EditorInfo.IME_ACTION_DONE);

        mBtnCancel.setOnClickListener(listener);
        mBtnSend.setOnClickListener(listener);
        mBtnEmoj.setOnClickListener(listener);

        mTxtInput.setOnEditorActionListener(actionListener);
        mTxtInput.setOnTouchListener(onTouchListener);
        Picasso.with(getApplicationContext())
                .load(mUser.getImageUrl())
                .placeholder(R.drawable.mxh_account).into(imgAvata);

        Intent intent = getIntent();
        // Edit mode: keeps the passed confession and prefills the field with its text.
        if (intent.getSerializableExtra(KEY_CONFESSION_INPUT) != null) {
            confessionToEdit = (Confession) intent.getSerializableExtra(KEY_CONFESSION_INPUT);
            mTxtInput.setText(confessionToEdit.getConfesstionText());
        }
    }

    private void toggleEmoji() {
        // The soft keyboard is hidden before the emoji view is shown so the two do not stack, and
        // the reverse hides the emoji view before asking for the keyboard; the icon shows which
        // keyboard the next tap switches to.
        if (!ishow) {
            MXHAppUtils.hideKeyboard(this);
            keyBoardView.show();
            mBtnEmoj.setImageDrawable(getResources().getDrawable(R.drawable.mxh_ic_keyboard));
        } else {
            keyBoardView.hide();
            showKeyboard();
            mBtnEmoj.setImageDrawable(getResources().getDrawable(R.drawable.mxh_ic_face));
        }
        ishow = !ishow;
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is only a request, which the system may decline.
        imm.showSoftInput(mTxtInput, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onBackspace() {
        // Sends a synthetic ACTION_DOWN DEL so the EditText deletes exactly as a backspace key
        // would. No matching ACTION_UP is sent.
        KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        mTxtInput.dispatchKeyEvent(event);
    }

    @Override
    public void input(String codeEmoji) {
        Log.e(TAG, "input: " + codeEmoji);
        MXHAppUtils.input(mTxtInput, codeEmoji);
    }

    private void onAddOrEditConfession() {
        // When offline, the dialog's callback does nothing, so the text stays in the field for
        // another attempt.
        if (!MXHAppUtils.checkInternetConnect(this)) {
            MXHAlertDialogUtils.showAlertDialog(this, "", getString(R.string.mxh_mss_request_internet), "Ok", "", false, new Idelegate() {
                @Override
                public void callBack(Object o, int i) {

                }
            });
        } else {
            addOrEditConfession();
        }
    }

    private void addOrEditConfession() {
        MXHAppUtils.hideKeyboard(this);
        // Validation uses the trimmed text: "  hi  " becomes "hi", length 2, which is below 20 and
        // shows the too-short toast, while text of exactly 20 characters after trimming passes.
        final String confessionText = mTxtInput.getText().toString().trim();
        if (TextUtils.isEmpty(confessionText)) {
            Toast.makeText(getApplicationContext(), R.string.mxh_empty_confession, Toast.LENGTH_SHORT).show();
            return;
        }
        if (confessionText.length() < 20) {
            Toast.makeText(getApplicationContext(), R.string.mxh_confession_too_short, Toast.LENGTH_SHORT).show();
            return;
        }
        // Nothing is saved before this dialog's callback runs.
        MXHAlertDialogUtils.showAlertDialog(this, "", getString(R.string.mxh_confession_validate_faketime), "Ok", "", false, new Idelegate() {
            @Override
            public void callBack(Object o, int i) {
                if (confessionToEdit == null) {
                    Confession confession = new Confession();
                    confession.setUserId(mUser.getUserId());
                    // The time is the current epoch milliseconds as a string, and the id is
                    // derived from the user id and that same string.
                    confession.setTime(System.currentTimeMillis() + "");
                    confession.setConfesstionText(confessionText);
                    confession.setConfesstionId(MXHAppUtils.getConfessionId(mUser.getUserId(), confession.getTime()));
                    MXHServerUtil.addConfession(getApplicationContext(), mUser.getUserId(), confession);
                } else {
                    // Editing replaces only the text; the confession keeps its original id and
                    // time.
                    confessionToEdit.setConfesstionText(confessionText);
                    MXHServerUtil.editContentConfession(mUser.getUserId(), confessionToEdit);
                }
                AlarmManager am = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);
                Intent intent = new Intent(InputConfessionActivity.this, MXHAlarmNotifyReceiver.class);
                intent.putExtra("type", 1);
                // Request code 0 with FLAG_CANCEL_CURRENT means each send cancels the pending
                // intent of an earlier send, so only the latest alarm fires.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                // Fires the receiver with type 1 once the confession is old enough to be listed, and
                // wakes the device if it is asleep.
                am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + MXHServerUtil.TIME_FAKE_VALIDATE_CONFESSION, pendingIntent);

                // RESULT_OK tells the launching screen that a confession was sent.
                InputConfessionActivity.this.setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        String input = mTxtInput.getText().toString();
        // Whitespace-only text counts as empty and leaves at once; anything else asks first.
        if (input == null || input.trim().equals("")) {
            super.onBackPressed();
        } else {
            MXHAlertDialogUtils.showAlertDialog(this, "", getString(R.string.mxh_alert_title_exit_confession),
                    getString(R.string.mxh_alert_yes), getString(R.string.mxh_alert_no), true, new Idelegate() {
                        @Override
                        public void callBack(Object o, int i) {
                            // Only an "ok" result finishes; any other result keeps the screen open
                            // with its text.
                            if (String.valueOf(o).equals("ok")) {
                                finish();
                            }
                        }
                    });
        }
    }
}
