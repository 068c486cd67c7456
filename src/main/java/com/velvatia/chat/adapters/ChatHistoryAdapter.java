/*
 * Lists ChatHistory entries, one row each, with a name, avatar, message and time, and sets the
 * name and message in bold while the entry is unread. A sticker message shows a fixed string
 * instead of its content. Taps go to the listener set through setOnItemClickListener. removeItem
 * drops a row from the backing list and notifies only that slot.
 */
package com.velvatia.chat.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvatia.chat.MXHAppConfig;
import com.velvatia.chat.listener.OnRecycleViewItemClickListener;
import com.velvatia.chat.models.ChatHistory;
import com.velvatia.chat.utils.MXHAppUtils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import lib.waktusolat.mxh.R;

/**
 * Lists chat history entries.
 */

public class ChatHistoryAdapter extends RecyclerView.Adapter<ChatHistoryAdapter.MyViewHolder> {
    private List<ChatHistory> mList;
    private Context mContext;
    /**
     * Stays null until setOnItemClickListener is called; until then, taps do nothing.
     */
    private OnRecycleViewItemClickListener mListener;

    /**
     * Constructor
     *
     * @param mContext Context
     * @param mList    List<ChatHistory>
     */
    public ChatHistoryAdapter(Context mContext, List<ChatHistory> mList) {
        this.mList = mList;
        this.mContext = mContext;
    }

    public void setOnItemClickListener(OnRecycleViewItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mxh_item_chat_history, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final ChatHistory history = mList.get(position);
        holder.mTxtName.setText(history.getName());
        // A type other than text or sticker leaves mTxtMss as the recycled row last set it.
        switch (history.getMssType()) {
            case MXHAppConfig.TYPE_TEXT:
                holder.mTxtMss.setText(history.getMss());
                break;
            case MXHAppConfig.TYPE_STICKER:
                holder.mTxtMss.setText(mContext.getString(R.string.mxh_sticker));
                break;
        }

        holder.mTxtTime.setText(MXHAppUtils.getTime(history.getTime()));
        // Picasso shows the mxh_account drawable until the image arrives, and into replaces any
        // earlier request on the same ImageView, so a recycled row does not receive the previous
        // entry's avatar.
        Picasso.with(mContext).load(history.getImg_url()).placeholder(R.drawable.mxh_account).into(holder.mImg);

        // Both branches set a typeface so a recycled row does not keep bold text from an unread
        // entry.
        if (!history.isReaded()) {
            holder.mTxtName.setTypeface(null, Typeface.BOLD);
            holder.mTxtMss.setTypeface(null, Typeface.BOLD);
        } else {
            holder.mTxtName.setTypeface(null, Typeface.NORMAL);
            holder.mTxtMss.setTypeface(null, Typeface.NORMAL);
        }

        //item click
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is NO_POSITION when the holder has been removed or the layout
                // is pending; such taps are dropped.
                if (mListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    // The listener receives the row's position at the time of the tap, which stays
                    // right after removeItem shifts the rows, along with this adapter, which gives
                    // it access to removeItem.
                    mListener.onItemClickLitener(holder.getAdapterPosition(), ChatHistoryAdapter.this);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Removes from the backing list and notifies only that slot, so later rows shift up; removing
     * position 2 of 5 makes rows 3 and 4 the new rows 2 and 3. The position must be within the
     * range of mList.
     */
    public void removeItem(int position) {
        mList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * VIEW HOLDER
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTxtName, mTxtMss, mTxtTime;
        private CircleImageView mImg;
        /**
         * Public, unlike the other fields, so code outside the holder can reach the row's
         * foreground layout.
         */
        public LinearLayout viewForeground;

        public MyViewHolder(View itemView) {
            super(itemView);
            mImg = itemView.findViewById(R.id.img_user);
            mTxtName = itemView.findViewById(R.id.txt_username);
            mTxtMss = itemView.findViewById(R.id.txt_mss);
            mTxtTime = itemView.findViewById(R.id.txt_time);
            viewForeground = itemView.findViewById(R.id.view_forground);
        }
    }
 }
