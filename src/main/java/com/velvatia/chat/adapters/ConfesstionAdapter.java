/*
 * Shows confession posts with time, text, like and comment counts, and the poster's name and
 * avatar from an asynchronous user lookup. The like icon shows whether myId is in the post's list
 * of liking user ids. Tapping it runs like, which fetches that list from the server, toggles myId
 * in it, rebinds the row and sends the new state back. The poster gets edit and remove buttons
 * wired to the OnEditOrAskRemoveConfession callback, while others get a chat button. Tapping the
 * row or the comment button starts ConfessionDetailActivity, and tapping the like count starts
 * UsersLikeDialogActivity with the liking user ids.
 */
package com.velvatia.chat.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvatia.chat.duy_update.OnEditOrAskRemoveConfession;
import com.velvatia.chat.duy_update.UsersLikeDialogActivity;
import com.velvatia.chat.listener.OnGetUserListener;
import com.velvatia.chat.listener.OnLikeChangeListener;
import com.velvatia.chat.models.Confession;
import com.velvatia.chat.models.MXHUser;
import com.velvatia.chat.utils.MXHAppUtils;
import com.velvatia.chat.utils.MXHServerUtil;
import com.velvatia.chat.views.activity.ChatActivity;
import com.velvatia.chat.views.activity.ConfessionDetailActivity;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import lib.waktusolat.mxh.R;

public class ConfesstionAdapter extends RecyclerView.Adapter<ConfesstionAdapter.ViewHolder> {
    private static final String TAG = ConfesstionAdapter.class.getSimpleName();

    private Context mContext;
    private List<Confession> mListConfess;

    private String myId;

    private OnEditOrAskRemoveConfession editConfessionListener;

    public ConfesstionAdapter(Context mContext, List<Confession> mListConfess, String myId, OnEditOrAskRemoveConfession editConfessionListener) {
        this.mContext = mContext;
        this.mListConfess = mListConfess;
        this.myId = myId;
        this.editConfessionListener = editConfessionListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mxh_item_confession, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Confession confession = mListConfess.get(position);
        holder.mTxtTime.setText(MXHAppUtils.getTime(confession.getTime()));
        holder.mTxtConfess.setText(confession.getConfesstionText());
        final List<String> userLike = confession.getUserLike();
        // A null like or comment list counts as 0; otherwise the count is the list's size.
        holder.mTxtLikeCount.setText(userLike != null ? ("" + userLike.size()) : "0");
        List<?> comments = confession.getComments();
        holder.mTxtCmtCount.setText(comments != null ? ("" + comments.size()) : "0");

        // The id 11111 passed last comes back as requestId, and the callback fills in the name and
        // avatar only when it matches.
        MXHServerUtil.getUser(mContext, confession.getUserId(), false, new OnGetUserListener() {
            @Override
            public void onSuccess(MXHUser user, int requestId) {
                if (requestId == 11111) {
                    holder.mTxtName.setText(user.getName());
                    Picasso.with(mContext).load(user.getImageUrl()).placeholder(R.drawable.mxh_account).into(holder.mImgAvata);
                }

            }
        }, 11111);

        // Both branches set the icon, so a recycled row loses the liked state of the post it
        // showed before.
        if (userLike != null && userLike.contains(myId)) {
            holder.mBtnLike.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mxh_ic_liked));
        } else {
            holder.mBtnLike.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mxh_ic_like));
        }

        // The three listeners capture this bind's position and confession; clickChat is shared by
        // the chat button, the avatar and the name.
        View.OnClickListener clickLike = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                like(position);
            }
        };
        View.OnClickListener clickCmt = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comment(position);
            }
        };

        View.OnClickListener clickChat = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the user's own post does nothing, so no chat with oneself is started.
                if (!myId.equals(confession.getUserId())) {
                    startChat(myId, confession.getUserId());
                }
            }
        };

        holder.mBtnLike.setOnClickListener(clickLike);
        holder.mBtnCmt.setOnClickListener(clickCmt);
        // A tap anywhere on the row does the same as the comment button.
        holder.itemView.setOnClickListener(clickCmt);
        // getUserId must be non-null here. Both branches set the button's image, its listener and
        // the remove button's visibility, so a recycled holder is reset for the new owner.
        if (confession.getUserId().equals(myId)) {
            holder.mBtnAddChat.setImageResource(R.drawable.mxh_duy_icon_edit);
            holder.mBtnAddChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editConfessionListener.onOpenEditConfession(confession);
                }
            });
            holder.mBtnRemove.setVisibility(View.VISIBLE);
            holder.mBtnRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editConfessionListener.onAskRemoveConfession(confession);
                }
            });
        } else {
            holder.mBtnAddChat.setImageResource(R.drawable.mxh_duy_icon_chat);
            holder.mBtnAddChat.setOnClickListener(clickChat);
            holder.mBtnRemove.setVisibility(View.GONE);

        }

        holder.mImgAvata.setOnClickListener(clickChat);
        holder.mTxtName.setOnClickListener(clickChat);
        // The like-count tap is wired only when a like list exists.
        if (userLike != null) {
            holder.mTxtLikeCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mContext != null) {
                        Intent intent = new Intent(mContext, UsersLikeDialogActivity.class);
                        // Copied into an ArrayList because putStringArrayListExtra takes that
                        // type; it reaches UsersLikeDialogActivity under list_user_id.
                        ArrayList<String> listUserLike = new ArrayList<>();
                        for (String userId : userLike) {
                            listUserLike.add(userId);
                        }
                        intent.putStringArrayListExtra("list_user_id", listUserLike);
                        mContext.startActivity(intent);
                    }

                }
            });
        }
    }

    /**
     * Gives the like count after a toggle as a string: count plus one when liked, and count minus
     * one otherwise, but not below zero. (3, true) gives "4", (3, false) gives "2" and (0, false)
     * gives "0".
     */
    private String getLikeCount(int count, boolean isLiked) {
        String likeCount;
        if (isLiked) {
            likeCount = "" + (count + 1);
        } else {
            if (count > 0) {
                likeCount = "" + (count - 1);
            } else {
                likeCount = "0";
            }
        }
        return likeCount;
    }

    /**
     * Reads the confession at the position captured at bind time and starts
     * ConfessionDetailActivity with its id under confessionId.
     */
    private void comment(int position) {
        Intent intent = new Intent(mContext, ConfessionDetailActivity.class);
        Confession confession = mListConfess.get(position);
        intent.putExtra("confessionId", confession.getConfesstionId());
        mContext.startActivity(intent);

    }

    /**
     * The toggle works on the like list that MXHServerUtil.getLikeChange returns, not on the one
     * shown in the row; the false argument is passed through as given.
     */
    private void like(final int pos) {
        Log.e(TAG, "like: ");
        final Confession confession = mListConfess.get(pos);
        MXHServerUtil.getLikeChange(confession.getConfesstionId(), new OnLikeChangeListener() {
            @Override
            public void onLikeChange(List<String> listUserLike) {
                // Example: with the fetched list [a, b] and myId c, isLiked is false, c is added
                // to give three likes, and updateLikeChange below is sent true.
                boolean isLiked = listUserLike.contains(myId);
                if (isLiked) {
                    listUserLike.remove(myId);
                } else {
                    listUserLike.add(myId);
                }
                // The edited list replaces the stored one at pos, and notifyItemChanged rebinds
                // that row, redrawing the icon and the count.
                mListConfess.get(pos).setUserLike(listUserLike);
                notifyItemChanged(pos);


                // The third argument is the new state: true when myId has just been added, false
                // when it was removed.
                MXHServerUtil.updateLikeChange(myId, confession.getConfesstionId(), !isLiked);

            }
        }, false);


    }

    private void startChat(String myId, String friendId) {
        Intent intent = new Intent(mContext, ChatActivity.class);
        intent.putExtra("my_id", myId);
        intent.putExtra("friend_id", friendId);
        mContext.startActivity(intent);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return mListConfess.size();
    }

    /**
     * Holder for one post row; mBtnAddChat serves as the chat button on others' posts and as the
     * edit button on one's own.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTxtName;
        private TextView mTxtTime;
        private TextView mTxtConfess;
        private TextView mTxtLikeCount;
        private TextView mTxtCmtCount;

        private CircleImageView mImgAvata;


        private ImageView mBtnLike;
        private ImageView mBtnCmt;
        private ImageView mBtnAddChat;

        private ImageView mBtnRemove;

        public ViewHolder(View itemView) {
            super(itemView);
            mImgAvata = itemView.findViewById(R.id.img_avata);
            mBtnLike = itemView.findViewById(R.id.btn_like);
            mBtnCmt = itemView.findViewById(R.id.btn_cmt);
            mBtnAddChat = itemView.findViewById(R.id.btn_add_chat);

            mBtnRemove = itemView.findViewById(R.id.btn_remove);

            mTxtName = itemView.findViewById(R.id.txt_name);
            mTxtTime = itemView.findViewById(R.id.txt_time);
            mTxtConfess = itemView.findViewById(R.id.txt_confess);
            mTxtLikeCount = itemView.findViewById(R.id.txt_like_count);
            mTxtCmtCount = itemView.findViewById(R.id.txt_cmt_count);
        }
    }
}
