/*
 * Shows one confession by the id passed in the starting intent, with its author, a live comment
 * list and live like state, and lets the current user like it, comment with the system or emoji
 * keyboard, edit or remove comments, chat with the author, or edit their own confession. onCreate
 * wires the views and then starts three server requests: a one-time confession fetch, and comment
 * and like listeners whose callbacks keep mListComments, the adapter and the like flag in step.
 * The like flag, emojiShown and confessionToEdit are shared between the callbacks and the click
 * handlers, so their values depend on which callback last ran.
 */
package com.velvatia.chat.views.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.daltalor.mylibrary.Idelegate;
import com.velvatia.chat.MXHAppConfig;
import com.velvatia.chat.MXHMyApplication;
import com.velvatia.chat.adapters.CommentAdapter;
import com.velvatia.chat.base.MXHBaseActivity;
import com.velvatia.chat.duy_update.OnEditOrAskRemoveComment;
import com.velvatia.chat.duy_update.UsersLikeDialogActivity;
import com.velvatia.chat.listener.OnCommentChangeListener;
import com.velvatia.chat.listener.OnGetConfessionListener;
import com.velvatia.chat.listener.OnGetUserListener;
import com.velvatia.chat.listener.OnLikeChangeListener;
import com.velvatia.chat.models.Comment;
import com.velvatia.chat.models.Confession;
import com.velvatia.chat.models.MXHUser;
import com.velvatia.chat.utils.MXHAlertDialogUtils;
import com.velvatia.chat.utils.MXHAppUtils;
import com.velvatia.chat.utils.MXHServerUtil;
import com.velvatia.myemoji.KeyBoardView;
import com.velvatia.myemoji.listener.OnBackspacePress;
import com.velvatia.myemoji.listener.OnInput;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import lib.waktusolat.mxh.R;

public class ConfessionDetailActivity extends MXHBaseActivity implements OnBackspacePress, OnInput {
    private static final String TAG = ConfessionDetailActivity.class.getSimpleName();
    /**
     * Tracks whether the emoji keyboard is showing; toggleEmoji flips it after swapping the views,
     * and the touch, back and click handlers read it.
     */
    private boolean emojiShown = false;
    /**
     * Whether the current user is in the latest like list; set only by the like listener, and
     * like() sends its negation.
     */
    private boolean like = false;
    private CommentAdapter mAdapter;
    private RecyclerView mRcvCmt;
    /**
     * Backing list owned by mAdapter; every change to it is followed by a notify call so the
     * RecyclerView stays consistent.
     */
    private ArrayList<Comment> mListComments;
    private CircleImageView mImgAvata;
    private TextView mTxtName, mTxtTime, mTxtConfess, mTxtCmtCount, mTxtLikeCount;
    private EditText mTxtInputComment;
    private ImageView mBtnLike, mBtnAddChat;
    private ImageButton mBtnSend, mBtnEmoj;
    private KeyBoardView mKeyBoardView;
    private ProgressBar mPrLoadingCmt, mPrLoadingConfesstion;

    private String confessId;
    /**
     * Latest loaded confession, handed to the edit screen; null until the first fetch succeeds.
     */
    private Confession confessionToEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mxh_activity_confession_detail);
        mRcvCmt = findViewById(R.id.rcv_cmt);
        mImgAvata = findViewById(R.id.img_avata);
        mBtnLike = findViewById(R.id.btn_like);
        mTxtName = findViewById(R.id.txt_name);
        mTxtTime = findViewById(R.id.txt_time);
        mTxtConfess = findViewById(R.id.txt_confess);
        mTxtLikeCount = findViewById(R.id.txt_like_count);
        mTxtCmtCount = findViewById(R.id.txt_cmt_count);
        mTxtInputComment = findViewById(R.id.txt_input);
        mBtnSend = findViewById(R.id.btn_send);
        mBtnEmoj = findViewById(R.id.btn_emoj);
        mKeyBoardView = findViewById(R.id.keyboardview);
        mPrLoadingCmt = findViewById(R.id.progress_load_cmt);
        mBtnAddChat = findViewById(R.id.btn_add_chat);
        mPrLoadingConfesstion = findViewById(R.id.progress_load_confession);

        mBtnLike.setOnClickListener(listener);
        mBtnSend.setOnClickListener(listener);
        mBtnEmoj.setOnClickListener(listener);
        mTxtInputComment.setImeActionLabel("Ok", EditorInfo.IME_ACTION_DONE);

        mKeyBoardView.setOnBackspacePress(this);
        mTxtInputComment.setOnEditorActionListener(actionListener);
        mTxtInputComment.setOnTouchListener(onTouchListener);
        mTxtInputComment.setHint(R.string.mxh_add_comment);

        // May be null or empty if the extra is missing, in which case the confession fetch below
        // is skipped.
        confessId = getIntent().getStringExtra("confessionId");

        mRcvCmt.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mListComments = new ArrayList<>();
        // The adapter calls back here when the user asks to edit or remove a comment; both paths
        // only send the change to the server, and the visible list is updated later by the comment
        // listener.
        mAdapter = new CommentAdapter(this, mListComments, new OnEditOrAskRemoveComment() {
            @Override
            public void onOpenEditComment(final Comment comment) {
                MXHAlertDialogUtils.showAlertDialogWithEdittext(ConfessionDetailActivity.this, "", getString(R.string.mxh_comment_edit_title)
                        , comment.getComment(), getString(R.string.mxh_comment_edit_done), getString(R.string.mxh_comment_edit_cancel), true, new Idelegate() {
                            @Override
                            public void callBack(Object entities, int id) {

                                // The dialog result is trimmed first, so an input of only spaces
                                // counts as empty and is rejected with a toast instead of being
                                // saved.
                                String newComment = String.valueOf(entities).trim();
                                if (!newComment.equals("")) {
                                    // The local Comment object is updated before sending so the
                                    // edit request carries the new text together with the
                                    // comment's existing fields.
                                    comment.setComment(newComment);
                                    MXHServerUtil.editContentComment(confessId, comment);
                                } else {
                                    Toast.makeText(getApplicationContext(), "empty input", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }

            @Override
            public void onAskRemoveComment(final Comment comment) {
                MXHAlertDialogUtils.showAlertDialog(ConfessionDetailActivity.this, "", getString(R.string.mxh_comment_ask_remove)
                        , getString(R.string.mxh_alert_yes), getString(R.string.mxh_alert_no), true, new Idelegate() {
                            @Override
                            public void callBack(Object entities, int id) {
                                // Removal goes ahead only when the dialog reports "ok"; any other
                                // result, such as a cancel, does nothing.
                                if (String.valueOf(entities).equals("ok")) {
                                    MXHServerUtil.removeComment(confessId, comment);
                                }
                            }
                        });
            }
        });

        mRcvCmt.setAdapter(mAdapter);

        // The application's cached user is preferred; the stored copy from MXHAppUtils is read
        // only when that is null.
        mUser = MXHMyApplication.getInstance().getCurrentUser();
        if (mUser == null) {
            mUser = MXHAppUtils.getUser(this);
        }
        // Liking, commenting and the owner's buttons all need the user, so without one the screen
        // closes.
        if (mUser == null) {
            Toast.makeText(this, "null user", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        if (!TextUtils.isEmpty(confessId)) {
            MXHServerUtil.getConfesssionById(confessId, new OnGetConfessionListener() {
                @Override
                public void onGetConfessionSucces(final Confession confession) {
                    // Kept so onEditConfession can pass the loaded confession to the edit screen.
                    confessionToEdit = confession;
                    updateConfess(confession);

                    // Shared by the avatar, the name and, for other users' confessions, the action
                    // button; it refuses to start a chat with yourself or with a confession that
                    // has no author id.
                    final View.OnClickListener onChatListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (confession != null && confession.getUserId() != null && !mUser.getUserId().equals(confession.getUserId()))
                                startChat(mUser.getUserId(), confession.getUserId());
                        }
                    };
                    // The owner gets an edit button instead of a chat button; the avatar and name
                    // still get the chat listener, whose own check makes them do nothing for the
                    // owner.
                    if (mUser.getUserId().equals(confession.getUserId())) {
                        mBtnAddChat.setImageResource(R.drawable.mxh_duy_icon_edit);
                        mBtnAddChat.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onEditConfession();
                            }
                        });
                    } else {
                        mBtnAddChat.setImageResource(R.drawable.mxh_duy_icon_chat);
                        mBtnAddChat.setOnClickListener(onChatListener);
                    }
                    mImgAvata.setOnClickListener(onChatListener);
                    mTxtName.setOnClickListener(onChatListener);
                }

                @Override
                public void onGetAllConfessionSuccess(List<Confession> mList) {

                }
            });
        }

        //get all comment for confession
        MXHServerUtil.getCommentChange(confessId, new OnCommentChangeListener() {
            @Override
            public void onCommentAdded(Comment comment) {
                // Each comment callback hides the loading spinner, so the first event of any kind
                // ends the loading state.
                mPrLoadingCmt.setVisibility(View.GONE);
                mListComments.add(comment);
                if (mListComments.size() > 0) {
                    // The new comment is always last, so only its position is announced; for
                    // example, with 2 comments shown the new one goes to index 2 and the count
                    // reads 3.
                    mAdapter.notifyItemInserted(mListComments.size() - 1);
                }
                mTxtCmtCount.setText(String.valueOf(mListComments.size()));
            }

            @Override
            public void onCommentRemoved(Comment comment) {
                mPrLoadingCmt.setVisibility(View.GONE);
                // Finds the first shown comment with the same id, skipping entries whose id is
                // null; if none matches, nothing is removed but the list is still redrawn and the
                // count refreshed.
                int posRemove = -1;
                for (int i = 0; i < mListComments.size(); i++) {
                    if (mListComments.get(i).getCommentId() != null && mListComments.get(i).getCommentId().equals(comment.getCommentId())) {
                        posRemove = i;
                        break;
                    }
                }
                if (posRemove >= 0) {
                    mListComments.remove(posRemove);
                }
                mAdapter.notifyDataSetChanged();
                mTxtCmtCount.setText(String.valueOf(mListComments.size()));
            }

            @Override
            public void onCommentChanged(Comment comment) {
                mPrLoadingCmt.setVisibility(View.GONE);
                // Every shown comment with a matching id gets the new text; the count cannot
                // change here but is rewritten anyway.
                for (Comment shown : mListComments) {
                    if (shown.getCommentId() != null && shown.getCommentId().equals(comment.getCommentId())) {
                        shown.setComment(comment.getComment());
                    }
                }
                mAdapter.notifyDataSetChanged();
                mTxtCmtCount.setText(String.valueOf(mListComments.size()));
            }
        });

        //get all like change
        MXHServerUtil.getLikeChange(confessId, new OnLikeChangeListener() {

            @Override
            public void onLikeChange(final List<String> userLike) {
                // The count is the size of the full list of user ids that liked the confession, so
                // a list of 3 ids shows "3".
                mTxtLikeCount.setText(String.valueOf(userLike.size()));
                // Sets both the icon and the like flag from whether the current user's id is in
                // the list, so the next tap on the like button sends the opposite state.
                if (userLike.contains(mUser.getUserId())) {
                    like = true;
                    mBtnLike.setImageDrawable(getResources().getDrawable(R.drawable.mxh_ic_liked));
                } else {
                    mBtnLike.setImageDrawable(getResources().getDrawable(R.drawable.mxh_ic_like));
                    like = false;
                }
                if (userLike != null) {
                    // Tapping the count opens a dialog activity with a copy of the ids from this
                    // callback; each new like event replaces the listener with one holding the
                    // newer list.
                    mTxtLikeCount.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ConfessionDetailActivity.this, UsersLikeDialogActivity.class);
                            ArrayList<String> userIds = new ArrayList<>();
                            for (String str : userLike) {
                                userIds.add(str);
                            }
                            intent.putStringArrayListExtra("list_user_id", userIds);
                            startActivity(intent);
                        }
                    });
                }
            }

        }, true);

    }

    /**
     * Opens the chat screen with both user ids as extras.
     */
    private void startChat(String my_id, String friend_id) {
        Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
        intent.putExtra("my_id", my_id);
        intent.putExtra("friend_id", friend_id);
        startActivity(intent);
    }

    /**
     * The time and text are set at once from the confession, while the author's name, avatar and
     * title arrive later through the asynchronous user lookup.
     */
    private void updateConfess(Confession confession) {
        //get user info
        mPrLoadingConfesstion.setVisibility(View.GONE);

        MXHServerUtil.getUser(this, confession.getUserId(), false, new OnGetUserListener() {
            MXHUser user;

            @Override
            public void onSuccess(MXHUser mxhUser, int status) {
                user = mxhUser;
                mTxtName.setText(user.getName());
                Picasso.with(ConfessionDetailActivity.this).
                        load(user.getImageUrl()).
                        placeholder(R.drawable.mxh_account).
                        into(mImgAvata);
                // The action bar may be absent, and the resulting NullPointerException is caught
                // and logged so the name and avatar still show.
                try {
                    // The title is the author's name followed by the short form of the confession
                    // text that MXHAppUtils.summaryText returns.
                    getSupportActionBar().setTitle(user.getName() + MXHAppUtils.summaryText(confession.getConfesstionText()));
                } catch (NullPointerException e) {
                    Log.e(TAG, "error setTitleBar: " + e.getMessage());
                }
            }
        }, 3333);
        mTxtTime.setText(MXHAppUtils.getTime(confession.getTime()));
        mTxtConfess.setText(confession.getConfesstionText());
    }

    private void onEditConfession() {
        // Without a connection only an information dialog with an empty callback is shown; editing
        // is not opened.
        if (!MXHAppUtils.checkInternetConnect(this)) {
            MXHAlertDialogUtils.showAlertDialog(this, "", getString(R.string.mxh_mss_request_internet), "Ok", "", false, new Idelegate() {
                @Override
                public void callBack(Object entities, int id) {

                }
            });
        } else {
            Intent intent = new Intent(getApplicationContext(), InputConfessionActivity.class);
            // If the confession has not loaded yet, the edit screen is opened without one.
            if (confessionToEdit != null) {
                intent.putExtra(InputConfessionActivity.KEY_CONFESSION_INPUT, confessionToEdit);
            }
            // The request code must match the check in onActivityResult.
            startActivityForResult(intent, MXHAppConfig.REQUEST_CODE_INPUT_CONFESS_ACTIVITY);
        }
    }

    private void like() {
        // Sends the opposite of the current like state for this user; the icon and count change
        // only when the like listener reports the new list.
        MXHServerUtil.updateLikeChange(mUser.getUserId(), confessId, !like);
    }

    private void toggleEmoji() {
        if (!emojiShown) {
            // Showing emojis first hides the system keyboard so both do not cover the screen at
            // once; hiding emojis brings the system keyboard back for the comment field.
            MXHAppUtils.hideKeyboard(ConfessionDetailActivity.this);
            mKeyBoardView.show();
            mBtnEmoj.setImageDrawable(getResources().getDrawable(R.drawable.mxh_ic_keyboard));
        } else {
            mKeyBoardView.hide();
            showKeyboard();
            mBtnEmoj.setImageDrawable(getResources().getDrawable(R.drawable.mxh_ic_face));
        }
        emojiShown = !emojiShown;
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mTxtInputComment, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Any touch on the comment field first closes the emoji keyboard; returning false lets the
     * field still handle the touch normally, such as placing the cursor.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (emojiShown) {
                toggleEmoji();
            }
            return false;
        }
    };

    private TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the Done action posts the comment and is consumed; other editor actions return
            // false so the field handles them itself.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                addComment(v.getText().toString().trim());
                return true;
            }
            return false;
        }
    };

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_send) {
                addComment(mTxtInputComment.getText().toString().trim());
            } else if (id == R.id.txt_input) {
                if (emojiShown) {
                    toggleEmoji();
                }
            } else if (id == R.id.btn_like) {
                like();
            } else if (id == R.id.btn_emoj) {
                toggleEmoji();
            }
        }
    };

    /**
     * The field is cleared and both keyboards hidden before the content is checked, so even an
     * empty submit resets the input.
     */
    private void addComment(String content) {
        MXHAppUtils.hideKeyboard(ConfessionDetailActivity.this);
        // The emoji view is hidden directly here, leaving emojiShown unchanged.
        mKeyBoardView.setVisibility(View.GONE);
        mTxtInputComment.setText("");
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, R.string.mxh_empty_comment, Toast.LENGTH_SHORT).show();
        } else {
            // The author is the current user and the timestamp is the current time in
            // milliseconds, stored as a string.
            Comment comment = new Comment(mUser.getUserId(), content, System.currentTimeMillis() + "");
            MXHServerUtil.addComment(confessId, comment);
        }
    }

    //controll textfield when using MyEmoji
    @Override
    public void onBackspace() {
        // Emoji-keyboard backspace is turned into a synthetic Delete key press sent to the comment
        // field, so it deletes the same way a soft keyboard key would.
        KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        mTxtInputComment.dispatchKeyEvent(event);
    }

    @Override
    public void input(String text) {
        Log.e(TAG, "input: " + text);

        // Text from the emoji keyboard is passed to MXHAppUtils.input together with the comment
        // field.
        MXHAppUtils.input(mTxtInputComment, text);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the emoji keyboard; only a second press leaves the screen.
        if (emojiShown) {
            toggleEmoji();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the edit screen started by onEditConfession triggers a
        // reload.
        if (requestCode == MXHAppConfig.REQUEST_CODE_INPUT_CONFESS_ACTIVITY && resultCode == RESULT_OK) {
            // Waits 500 ms, then fetches the confession again and redraws it with updateConfess.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MXHServerUtil.getConfesssionById(confessId, new OnGetConfessionListener() {
                        @Override
                        public void onGetConfessionSucces(Confession confession) {
                            // If no confession was loaded before, the fetched one is kept;
                            // otherwise only the text of the kept object is replaced, so its other
                            // fields stay as first loaded.
                            if (confessionToEdit == null) {
                                confessionToEdit = confession;
                            } else {
                                confessionToEdit.setConfesstionText(confession.getConfesstionText());
                            }
                            updateConfess(confession);
                        }

                        @Override
                        public void onGetAllConfessionSuccess(List<Confession> mList) {

                        }
                    });

                }
            }, 500);
        }
    }
}
