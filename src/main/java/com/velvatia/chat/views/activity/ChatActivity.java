/*
 * Runs a one-to-one chat screen between the ids passed in the intent, listening for conversation
 * messages and the friend's typing flag through MXHServerUtil and showing them in a RecyclerView
 * and a typing label. Outgoing text from the send button or the IME done action goes through
 * addChatData, which saves it and then writeChatLog, which records it for both users. A text
 * watcher and a delayed runnable turn edits into typing on/off pushes, sent only when the state
 * flips. A custom emoji keyboard view can replace the soft keyboard, feeding text and backspace
 * back into the input field.
 */
package com.velvatia.chat.views.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.daltalor.mylibrary.Idelegate;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.ValueEventListener;
import com.velvatia.chat.MXHAppConfig;
import com.velvatia.chat.MXHMyApplication;
import com.velvatia.chat.adapters.ChatAdapter;
import com.velvatia.chat.base.MXHBaseActivity;
import com.velvatia.chat.listener.OnGetConversationListoner;
import com.velvatia.chat.listener.OnGetUserListener;
import com.velvatia.chat.listener.OnTypingChangeListener;
import com.velvatia.chat.models.ChatMessage;
import com.velvatia.chat.models.MXHUser;
import com.velvatia.chat.utils.MXHAlertDialogUtils;
import com.velvatia.chat.utils.MXHAppUtils;
import com.velvatia.chat.utils.MXHServerUtil;
import com.velvatia.myemoji.KeyBoardView;
import com.velvatia.myemoji.listener.OnBackspacePress;
import com.velvatia.myemoji.listener.OnInput;

import java.util.ArrayList;

import lib.waktusolat.mxh.R;

public class ChatActivity extends MXHBaseActivity implements OnBackspacePress, OnInput {
    private static final String TAG = "ChatActivity";
    private EditText mTxtInput;
    private ImageButton mBtnSend, mBtnEmoj;
    private RecyclerView mRcvMessage;
    private ChatAdapter mAdapter;
    private ArrayList<ChatMessage> mMessageList;
    private String myId;
    private String friendId;
    private TextView mTxtTyping;
    /**
     * Last typing state sent to the server; pushTyping compares against it so repeated edits send
     * nothing new.
     */
    private boolean isTyping = false;
    private OnFinishTyping mOnFinishTyping;
    private KeyBoardView keyBoardView;
    private boolean emojiShown = false;
    private MXHUser friend;
    private View viewRootChat;
    private Menu menu;
    /**
     * Both listeners are kept only so onDestroy can unregister them with the same id pair used to
     * register.
     */
    private ChildEventListener conversationListener;
    private ValueEventListener typingListener;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mxh_activity_chat);
        mRcvMessage = findViewById(R.id.rcv_mss);
        mBtnSend = findViewById(R.id.btn_send);
        mBtnSend.setOnClickListener(listener);
        mBtnEmoj = findViewById(R.id.btn_emoj);
        mBtnEmoj.setOnClickListener(listener);

        mTxtInput = findViewById(R.id.txt_input);

        mTxtTyping = findViewById(R.id.txt_typing);
        keyBoardView = findViewById(R.id.keyboardview);
        viewRootChat = findViewById(R.id.root_view_activity_chat);
        keyBoardView.setOnBackspacePress(this);
        mTxtInput.setImeActionLabel(getString(R.string.mxh_ok), EditorInfo.IME_ACTION_DONE);
        mTxtInput.setOnEditorActionListener(actionListener);
        mTxtInput.setOnTouchListener(onTouchListener);
        mTxtInput.addTextChangedListener(textWatcher);
        // init must run before setUpChatList, because the adapter is built with myId, which init
        // reads from the intent.
        init();
        setUpChatList();
        mOnFinishTyping = new OnFinishTyping();
    }

    /**
     * Typing detection: the first edit while not typing pushes true and cancels any pending
     * "finished" run; every edit then restarts a 3 s timer. Typing "h" then "i" within 3 s sends
     * true once, and false 3 s after the "i".
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Log.e(TAG, "beforeTextChanged: ");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.e(TAG, "onTextChanged: ");
            if (!isTyping) {
                pushTyping(true);
                mOnFinishTyping.stop();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            mOnFinishTyping.start();
        }
    };

    /**
     * One instance posted to a main-looper handler; start removes any earlier post first, so at
     * most one pending run exists and it fires 3000 ms after the latest edit.
     */
    private class OnFinishTyping implements Runnable {
        private Handler mHandler = new Handler(getMainLooper());

        public void start() {
            mHandler.removeCallbacks(this);
            mHandler.postDelayed(this, 3000);
        }

        @Override
        public void run() {
            pushTyping(false);
        }

        void stop() {
            mHandler.removeCallbacks(this);
        }
    }

    /**
     * Sends only on a change, so pushTyping(false) while already not typing is a no-op and costs
     * no server call.
     */
    private void pushTyping(boolean typ) {
        Log.e(TAG, "pushTyping: " + typ);
        if (isTyping != typ) {
            isTyping = typ;
            MXHServerUtil.pushTyping(isTyping, myId, friendId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // myId is null if the intent carried no "my_id", and then no status is sent.
        if (!TextUtils.isEmpty(myId)) {
            MXHServerUtil.updateUserStatus(myId, true);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        // Touching the input while the emoji keyboard is open switches back to the soft keyboard;
        // returning false lets the EditText still handle the touch for focus and cursor.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (emojiShown) {
                toggleEmoji();
            }
            return false;
        }
    };

    /**
     * Setting up chat list
     */
    private void setUpChatList() {
        mMessageList = new ArrayList<>();
        mAdapter = new ChatAdapter(this, mMessageList, myId);
        mRcvMessage.setHasFixedSize(true);
        mRcvMessage.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRcvMessage.setAdapter(mAdapter);
        // when the list gets shorter (e.g. keyboard shown), scroll to the last message
        mRcvMessage.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Only a shrink of the bottom edge triggers the scroll; the 100 ms delay lets the
                // new layout settle, and the size check avoids scrolling to -1 on an empty list.
                if (bottom < oldBottom) {
                    mRcvMessage.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mMessageList.size() > 0) {
                                mRcvMessage.smoothScrollToPosition(mMessageList.size() - 1);
                            }
                        }
                    }, 100);
                }
            }
        });
        mRcvMessage.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only the first item gets a 50 px top gap; other items keep the offsets
                // RecyclerView supplies.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = 50;
                    outRect.bottom = 0;
                }
            }
        });
    }

    /**
     * Init data
     */
    @SuppressLint("SetTextI18n")
    void init() {
        Log.e(TAG, "init: ");
        // Restores the stored user into the application if none is set, so later code reading the
        // current user finds one.
        if (MXHMyApplication.getInstance().getCurrentUser() == null) {
            MXHUser user = MXHAppUtils.getUser(this);
            if (user != null) {
                MXHMyApplication.getInstance().setUser(user);
            }
        }
        Intent intent = getIntent();
        // Either extra may be missing, leaving the id null; onResume checks myId for that case.
        myId = intent.getStringExtra("my_id");
        friendId = intent.getStringExtra("friend_id");
        conversationListener = MXHServerUtil.getConversation(myId, friendId, new OnGetConversationListoner() {
            @Override
            public void onSuccess(ChatMessage message) {
                // Messages enter the list only here, including ones this screen sends, since
                // addChatData does not add to mMessageList itself. Each arrival is appended and
                // the list jumps to the newest item.
                mMessageList.add(message);
                mAdapter.notifyItemInserted(mMessageList.size() - 1);
                mRcvMessage.scrollToPosition(mMessageList.size() - 1);
            }
        });
        typingListener = MXHServerUtil.onTypingChange(friendId, myId, new OnTypingChangeListener() {
            @Override
            public void onSuccess(boolean typing) {
                if (typing) {
                    mTxtTyping.setVisibility(View.VISIBLE);
                } else {
                    mTxtTyping.setVisibility(View.GONE);
                }
            }
        });

        //Tên người dùng
        showFriendName(friendId);
    }

    /**
     * hiển thị tên người nhắn tin
     */
    private void showFriendName(String id) {
        // The code 1004 passed in is the same one the callback checks; only that result sets
        // friend, which writeChatLog needs before it records anything.
        MXHServerUtil.getUser(this, id, false, new OnGetUserListener() {
            @Override
            public void onSuccess(MXHUser user, int code) {
                if (code == 1004) {
                    friend = user;
                    try {
                        if (!TextUtils.isEmpty(user.getName())) {
                            String name = user.getName();
                            if (user.isOnline()) {
                                // The title shows the name with " (Online)" appended when the user
                                // is online; an empty name leaves the title unchanged.
                                name += " (Online)";
                            }
                            getSupportActionBar().setTitle(name);
                        }
                    } catch (NullPointerException e) {
                        Log.e(TAG, "error: " + e.getMessage());
                    }
                }
            }
        }, 1004);
    }

    private void addChatData(String message, int type) {
        // Empty text is ignored, so a trimmed, whitespace-only input sends nothing.
        if (!TextUtils.isEmpty(message)) {
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.setMssType(type);
            chatMessage.setMss(message);
            // Time is stored as the decimal string of the current epoch milliseconds.
            chatMessage.setTime(System.currentTimeMillis() + "");
            chatMessage.setUserID(myId);
            MXHServerUtil.saveConversation(myId, friendId, chatMessage);
            if (!TextUtils.isEmpty(mTxtInput.getText().toString())) {
                // Clearing the field fires the text watcher, which pushes typing true and starts
                // the timer; writeChatLog runs after and resets both, so this order leaves typing
                // off.
                mTxtInput.setText("");
            }
            writeChatLog(chatMessage);
        }
    }

    /**
     * ghi lại hội thoại
     */
    private void writeChatLog(ChatMessage chatMessage) {
        MXHUser myUser = MXHAppUtils.getUser(this);
        // Until showFriendName has loaded friend, nothing is saved here, though saveConversation
        // has already stored the message. Each side's record gets the other user, with true for
        // the sender's copy and false for the receiver's.
        if (friend != null) {
            MXHServerUtil.saveMessage(myId, friend, chatMessage, true);
            MXHServerUtil.saveMessage(friendId, myUser, chatMessage, false);
        }
        pushTyping(false);
        mOnFinishTyping.stop();
    }

    /**
     * action keyboard listener
     */
    private TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Matches the done action labelled in onCreate; returning true marks it handled, other
            // actions return false for default handling.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                String text = v.getText().toString().trim();
                addChatData(text, MXHAppConfig.TYPE_TEXT);
                return true;
            }
            return false;
        }
    };

    @Override
    public void input(String text) {
        Log.e(TAG, "input: " + text);
        MXHAppUtils.input(mTxtInput, text);
    }

    @Override
    public void onBackspace() {
        // A synthetic DEL key-down, flagged as from the soft keyboard, so the EditText deletes as
        // if a soft key were pressed.
        KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        mTxtInput.dispatchKeyEvent(event);
    }

    /**
     * OnClick listener
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_send) {
                // With no connection only an alert is shown and the input text is kept for a later
                // try.
                if (!MXHAppUtils.checkInternetConnect(ChatActivity.this)) {
                    MXHAlertDialogUtils.showAlertDialog(ChatActivity.this, "", getString(R.string.mxh_mss_request_internet), "Ok", "", false, new Idelegate() {
                        @Override
                        public void callBack(Object value, int tag) {
                            //do nothing....
                        }
                    });

                } else {
                    addChatData(mTxtInput.getText().toString().trim(), MXHAppConfig.TYPE_TEXT);
                }
            } else if (id == R.id.btn_emoj) {
                toggleEmoji();
            } else if (id == R.id.txt_input && emojiShown) {
                toggleEmoji();
            }
        }
    };

    /**
     * bật tắt bàn phím emoji
     */
    private void toggleEmoji() {
        // emojiShown is flipped after the branch, so the branch reads the state before the toggle.
        // While the emoji view is open the button shows a keyboard icon to switch back, otherwise
        // a face icon.
        if (!emojiShown) {
            MXHAppUtils.hideKeyboard(this);
            keyBoardView.show();
            mBtnEmoj.setImageDrawable(getResources().getDrawable(R.drawable.mxh_ic_keyboard));
        } else {
            keyBoardView.hide();
            showKeyboard();
            mBtnEmoj.setImageDrawable(getResources().getDrawable(R.drawable.mxh_ic_face));
        }
        emojiShown = !emojiShown;
    }

    private void showKeyboard() {
        // SHOW_IMPLICIT asks the input method to show for mTxtInput without forcing it open.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mTxtInput, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The pending timer is cancelled first so it cannot fire after the pause;
        // pushTyping(false) then sends only if typing was on.
        mOnFinishTyping.stop();
        pushTyping(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The conversation and typing listeners end with this screen.
        MXHServerUtil.removeConversationListener(myId, friendId, conversationListener);
        MXHServerUtil.removeTypingListener(friendId, myId, typingListener);
    }
}
