/*
 * Shows comments with their text and time, and fills in each author's name and avatar once an
 * asynchronous user lookup returns. The current user is read from MXHMyApplication on each bind.
 * On that user's own comments that carry an id, edit and remove buttons pass the comment to the
 * OnEditOrAskRemoveComment callback. Tapping a comment by someone else starts ChatActivity with
 * both user ids through startChat.
 */
package com.velvatia.chat.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvatia.chat.MXHMyApplication;
import com.velvatia.chat.duy_update.OnEditOrAskRemoveComment;
import com.velvatia.chat.listener.OnGetUserListener;
import com.velvatia.chat.models.Comment;
import com.velvatia.chat.models.MXHUser;
import com.velvatia.chat.utils.MXHAppUtils;
import com.velvatia.chat.utils.MXHServerUtil;
import com.velvatia.chat.views.activity.ChatActivity;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import lib.waktusolat.mxh.R;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {
    private Context mContext;
    private List<Comment> mListComments;
    private OnEditOrAskRemoveComment onEditOrAskRemoveComment;

    public CommentAdapter(Context mContext, List<Comment> mListComments, OnEditOrAskRemoveComment onEditOrAskRemoveComment) {
        this.mContext = mContext;
        this.mListComments = mListComments;
        this.onEditOrAskRemoveComment = onEditOrAskRemoveComment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mxh_item_comment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Comment comment = mListComments.get(position);
        holder.mTxtCmt.setText(comment.getComment());
        holder.mTxtTime.setText(MXHAppUtils.getTime(comment.getTime()));


        final String authorId = comment.getUserId();
        // Read fresh on each bind and captured as me for the click listener below, so a change of
        // current user shows once rows are rebound.
        final MXHUser me = MXHMyApplication.getInstance().getCurrentUser();

        // Hidden first because a recycled holder may still show the buttons from one of the user's
        // own comments.
        holder.ivEdit.setVisibility(View.GONE);
        holder.ivRemove.setVisibility(View.GONE);

        // authorId is dereferenced here, so each comment must carry a user id; a comment whose id
        // is null or empty gets no buttons even when it is the user's own.
        if (authorId.equals(me.getUserId())
                && comment.getCommentId() != null &&
                !comment.getCommentId().equals("")) {
            holder.ivEdit.setVisibility(View.VISIBLE);
            holder.ivRemove.setVisibility(View.VISIBLE);
            holder.ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEditOrAskRemoveComment.onOpenEditComment(comment);
                }
            });
            holder.ivRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEditOrAskRemoveComment.onAskRemoveComment(comment);
                }
            });
        }
        // Set on every bind; a tap on the user's own comment, or while the current user id is null
        // or empty, does nothing.
        holder.rootItemCmt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (me != null && me.getUserId() != null && !me.getUserId().equals("")) {
                    if (!authorId.equals(me.getUserId())) {
                        startChat(me.getUserId(), authorId);
                    }
                }
            }
        });
        // The author's name and avatar are filled in from the callback once the user is fetched,
        // unless the holder shows another comment by then. The request id 2222 is passed through
        // but not checked in the callback.
        holder.itemView.setTag(comment);
        // The false argument is passed through as given, and only onSuccess is overridden in the
        // listener.
        MXHServerUtil.getUser(mContext, comment.getUserId(), false, new OnGetUserListener() {
            @Override
            public void onSuccess(MXHUser user, int requestId) {
                if (holder.itemView.getTag() != comment) return;
                holder.mTxtName.setText(user.getName());
                Picasso.with(mContext).load(user.getImageUrl()).placeholder(R.drawable.mxh_account).into(holder.mImgAvata);
            }
        }, 2222);

    }


    /**
     * Starts ChatActivity from the adapter's stored context, with the two ids as the extras my_id
     * and friend_id.
     */
    private void startChat(String myId, String friendId) {
        Intent intent = new Intent(mContext, ChatActivity.class);
        intent.putExtra("my_id", myId);
        intent.putExtra("friend_id", friendId);
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return mListComments.size();
    }

    /**
     * Holder for one comment row; rootItemCmt takes the chat tap, while ivEdit and ivRemove are
     * shown only for the user's own comments.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTxtName;
        private TextView mTxtTime;
        private TextView mTxtCmt;

        private CircleImageView mImgAvata;

        private ImageView ivEdit;
        private ImageView ivRemove;

        private View rootItemCmt;

        public ViewHolder(View itemView) {
            super(itemView);
            rootItemCmt = itemView.findViewById(R.id.root_item_cmt);
            mTxtCmt = itemView.findViewById(R.id.txt_cmt);
            mTxtName = itemView.findViewById(R.id.txt_name);
            mTxtTime = itemView.findViewById(R.id.txt_time);
            mImgAvata = itemView.findViewById(R.id.img_avata);

            ivEdit = itemView.findViewById(R.id.btn_edit);
            ivRemove = itemView.findViewById(R.id.btn_remove);
        }
    }
}
