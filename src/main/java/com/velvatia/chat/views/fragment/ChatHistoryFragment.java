/*
 * Shows the signed-in user's chat conversations in a list kept live by a server listener, and
 * opens a chat screen from it. onAttach stores the context and host, onCreate resolves the user,
 * onViewCreated builds the list and registers the message listener, and onDestroyView unregisters
 * it. Tapping a row opens that chat and passes the history to readMessage, and a left swipe asks
 * before deleting it on the server and from the list. The add button, hidden when the view is
 * built, lets the user pick a category and chat with a random user the server returns.
 */
package com.velvatia.chat.views.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.daltalor.mylibrary.Idelegate;
import com.google.firebase.database.ValueEventListener;
import com.velvatia.chat.adapters.ChatHistoryAdapter;
import com.velvatia.chat.listener.OnGetMessageListener;
import com.velvatia.chat.listener.OnGetUserListener;
import com.velvatia.chat.listener.OnRecycleViewItemClickListener;
import com.velvatia.chat.models.ChatHistory;
import com.velvatia.chat.models.MXHUser;
import com.velvatia.chat.utils.MXHAlertDialogUtils;
import com.velvatia.chat.utils.MXHAppUtils;
import com.velvatia.chat.utils.MXHServerUtil;
import com.velvatia.chat.views.activity.ChatActivity;
import com.velvatia.chat.views.activity.MXHMainActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import lib.waktusolat.mxh.R;

public class ChatHistoryFragment extends Fragment {

    private String TAG = MXHMainActivity.class.getSimpleName();
    private MXHMainActivity activity;
    private FloatingActionButton mBtnAddChat;
    private RecyclerView mRcvChatHistory;
    private ProgressBar mProgress;
    private List<ChatHistory> mChatHistories;
    private ChatHistoryAdapter mAdapter;
    private MXHUser user;
    private Context mContext;
    /**
     * Handle returned by MXHServerUtil.getMessage, kept so onDestroyView can unregister the same
     * listener; it stays null when no user was resolved.
     */
    private ValueEventListener messageListener;

    /**
     * The user goes into the arguments under "user", which is the key onCreate reads back, so the
     * fragment keeps its user when the system recreates it from those arguments.
     */
    public static ChatHistoryFragment newInstance(MXHUser user) {

        Bundle args = new Bundle();
        args.putParcelable("user", user);

        ChatHistoryFragment fragment = new ChatHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments take priority. Only a fragment created with no arguments loads the user from
        // MXHAppUtils, using mContext, which onAttach set earlier. Arguments that lack a "user"
        // entry leave user null, and no toast is shown.
        if (getArguments() != null) {
            user = getArguments().getParcelable("user");

        } else {
            user = MXHAppUtils.getUser(mContext);
            if (user == null) {
                Toast.makeText(mContext, "null user", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mxh_fragment_chat_history, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRcvChatHistory = view.findViewById(R.id.rcv_his);
        mBtnAddChat = view.findViewById(R.id.btn_new_chat);
        mProgress = view.findViewById(R.id.progress);

        // This list is shared by reference with the adapter. Later code changes this same instance
        // and then notifies the adapter, so the field must not be replaced by a new list.
        mChatHistories = new ArrayList<>();
        mAdapter = new ChatHistoryAdapter(mContext, mChatHistories);
        mAdapter.setOnItemClickListener(onItemClickListener);


        mRcvChatHistory.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRcvChatHistory.setItemAnimator(new DefaultItemAnimator());
        // On each layout change the list jumps to its last item; see onLayoutChangeListener.
        mRcvChatHistory.addOnLayoutChangeListener(onLayoutChangeListener);

        DividerItemDecoration decoration = new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL);
        mRcvChatHistory.addItemDecoration(decoration);

        mRcvChatHistory.setAdapter(mAdapter);

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
        itemTouchHelper.attachToRecyclerView(mRcvChatHistory);

        // The button is hidden here, but its click handler is still attached.
        mBtnAddChat.setVisibility(View.GONE);
        mBtnAddChat.setOnClickListener(addChatListener);

        // With no user, no listener is registered, so the list stays empty and nothing here hides
        // the progress bar.
        if (user != null) {
            messageListener = MXHServerUtil.getMessage(user.getUserId(), new OnGetMessageListener() {
                @Override
                public void onSuccess(Collection<ChatHistory> chatHistory) {
                    // Clearing before adding makes each callback replace the whole list instead of
                    // appending to it. The progress bar is hidden only after the first delivery.
                    mChatHistories.clear();
                    mChatHistories.addAll(chatHistory);
                    mAdapter.notifyDataSetChanged();
                    mProgress.setVisibility(View.GONE);
                }
            });
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onViewCreated adds the listener again for the next view.
        if (messageListener != null) {
            MXHServerUtil.removeMessageListener(user.getUserId(), messageListener);
        }
    }

    private View.OnClickListener addChatListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no connection, only an information dialog appears, and its callback does
            // nothing.
            if (MXHAppUtils.checkInternetConnect(getActivity())) {
                showChatWith();
            } else {
                MXHAlertDialogUtils.showAlertDialog(getActivity(), "", getString(R.string.mxh_mss_request_internet), "Ok", "", false, new Idelegate() {
                    @Override
                    public void callBack(Object callbackData, int dialogID) {

                    }
                });
            }
        }
    };


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            Thread animThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        if (mBtnAddChat != null)
                            mBtnAddChat.post(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
            animThread.start();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }


    /**
     * Server callbacks can arrive after the fragment has left its activity, so the method returns
     * quietly in that case instead of starting an activity. ChatActivity receives both ids as
     * "my_id" and "friend_id".
     */
    private void startChat(String myId, String friendId) {
        if (!isAdded() || isDetached())
            return;
        Intent intent = new Intent(mContext, ChatActivity.class);
        intent.putExtra("my_id", myId);
        intent.putExtra("friend_id", friendId);
        startActivity(intent);
    }

    private void showChatWith() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // The clicked index (0, 1 or 2, in this array's order) is passed unchanged to
        // getUserRandom as the sex argument.
        String[] sex = { mContext.getString(R.string.mxh_men), mContext.getString(R.string.mxh_women), mContext.getString(R.string.mxh_anyone) };
        builder.setTitle(R.string.mxh_do_you_want_to_chat_with)
                .setItems(sex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        randomUserWithSex(getContext(), which);
                    }
                });
        // The positive button carries the cancel label and only closes the dialog.
        builder.setPositiveButton(R.string.mxh_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();
    }



    /**
     * Uses the field user, so a user must have been resolved before the add button can be used. A
     * null friendUser means none was found and shows a toast instead of opening a chat.
     */
    private void randomUserWithSex(Context context, int sex) {

        MXHServerUtil.getUserRandom(context, user.getUserId(), sex, new OnGetUserListener() {
            @Override
            public void onSuccess(MXHUser friendUser, int code) {
                if (friendUser != null) {
                    startChat(user.getUserId(), friendUser.getUserId());
                } else {
                    Toast.makeText(mContext, R.string.mxh_no_user_online, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Drag directions are 0, so only left swipes are handled. The four drawing overrides below
     * cast every holder to ChatHistoryAdapter.MyViewHolder, so the adapter must create only that
     * type.
     */
    private ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return true;
        }

        @Override
        public void onSwiped(final RecyclerView.ViewHolder viewHolder, int direction) {
            // The position is read once, when the swipe completes, and all three dialog callbacks
            // below reuse it to find the row.
            final int position = viewHolder.getAdapterPosition();

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(R.string.mxh_confirm)
                    .setMessage(R.string.mxh_mss_delete_message)
                    .setNegativeButton(R.string.mxh_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            MXHServerUtil.deleteMessage(user.getUserId(), mChatHistories.get(position).getU_id());
                            mAdapter.removeItem(position);
                        }
                    })
                    .setPositiveButton(R.string.mxh_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // A swiped row has been moved out of view, and rebinding it with
                            // notifyItemChanged brings it back.
                            mAdapter.notifyItemChanged(position);
                        }
                    });
            // Closing the dialog without a button, for example with back, also restores the swiped
            // row.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.cancel();
                    mAdapter.notifyItemChanged(position);
                }
            });

            builder.show();

        }

        // Default swipe drawing is applied only to the row's viewForeground, so only that layer
        // moves and whatever lies behind it is uncovered.
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // ItemTouchHelper passes a null holder when the swipe returns to idle, so the check
            // avoids a failed cast.
            if (viewHolder != null) {
                LinearLayout foreground = ((ChatHistoryAdapter.MyViewHolder) viewHolder).viewForeground;
                getDefaultUIUtil().onSelected(foreground);
            }
        }

        @Override
        public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            final LinearLayout foreground = ((ChatHistoryAdapter.MyViewHolder) viewHolder).viewForeground;
            getDefaultUIUtil().onDrawOver(c, recyclerView, foreground, dX, dY, actionState, isCurrentlyActive);
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            LinearLayout foreground = ((ChatHistoryAdapter.MyViewHolder) viewHolder).viewForeground;
            getDefaultUIUtil().onDraw(c, recyclerView, foreground, dX, dY, actionState, isCurrentlyActive);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            LinearLayout foreground = ((ChatHistoryAdapter.MyViewHolder) viewHolder).viewForeground;
            getDefaultUIUtil().clearView(foreground);
        }

    };

    private View.OnLayoutChangeListener onLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Scrolls to the last index, so with 5 histories it goes to position 4. An empty list
            // is skipped because position -1 does not exist.
            if (mChatHistories.size() > 0)
                mRcvChatHistory.scrollToPosition(mChatHistories.size() - 1);
        }
    };

    private OnRecycleViewItemClickListener onItemClickListener = new OnRecycleViewItemClickListener() {

        @Override
        public void onItemClickLitener(int position, RecyclerView.Adapter adapter) {
            // The row's other user id is sent to ChatActivity, and the history is then passed to
            // readMessage with true.
            if (MXHAppUtils.checkInternetConnect(getActivity())) {
                // Start chat
                ChatHistory chatHistory = mChatHistories.get(position);
                startChat(user.getUserId(), chatHistory.getU_id());
                MXHServerUtil.readMessage(user.getUserId(), chatHistory, true);
            } else {
                MXHAlertDialogUtils.showAlertDialog(getActivity(), "", getString(R.string.mxh_mss_request_internet), "Ok", "", false, new Idelegate() {
                    @Override
                    public void callBack(Object callbackData, int dialogID) {}
                });
            }
        }
    };

    /**
     * Runs before onCreate, which is why onCreate can already use mContext. The cast throws
     * ClassCastException if the host activity is not MXHMainActivity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        activity = (MXHMainActivity) context;
    }
}
