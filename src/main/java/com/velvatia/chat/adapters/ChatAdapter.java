/*
 * Binds chat messages to rows of two kinds, text and sticker, chosen by each message's own type
 * value. Text rows are tinted with one color and aligned right when isOfMe(myId) holds, and tinted
 * with another color and aligned left otherwise. A row's time is shown only after a tap.
 * selectedPosition, isSelected and shownTime are shared by every bound row: each bind reads them
 * to set the time's visibility, and each tap updates them. The list is stored as passed, so
 * changes to it appear only once the adapter is notified.
 */
package com.velvatia.chat.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvatia.chat.MXHAppConfig;
import com.velvatia.chat.models.ChatMessage;
import com.velvatia.chat.utils.MXHAppUtils;

import java.util.List;

import lib.waktusolat.mxh.R;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<ChatMessage> mList;
    private String myId;

    public ChatAdapter(Context mContext, List<ChatMessage> mList, String myId) {
        this.mContext = mContext;
        this.mList = mList;
        this.myId = myId;
    }

    @Override
    public int getItemViewType(int position) {
        // The message's type value doubles as the view type, so onCreateViewHolder and
        // onBindViewHolder both switch on the same constants, TYPE_TEXT and TYPE_STICKER.
        return mList.get(position).getMssType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        switch (viewType) {
            case MXHAppConfig.TYPE_TEXT:
                View view1 = inflater.inflate(R.layout.mxh_item_chat_message, parent, false);
                holder = new ChatTextViewHolder(view1);
                break;
            case MXHAppConfig.TYPE_STICKER:
                View view2 = inflater.inflate(R.layout.mxh_item_sticker, parent, false);
                holder = new StickerViewHolder(view2);
                break;
        }
        return holder;
    }

    /**
     * Tracks the one row whose time is shown. selectedPosition is -1 when no row is selected.
     * shownTime is the time view last made visible, so tapping another row can hide it.
     */
    private int selectedPosition = -1;
    /**
     * Set true when a tap shows a row's time, and flipped when the selected row is tapped again; a
     * bind shows the time on selectedPosition only while it is true.
     */
    private boolean isSelected = false;
    private TextView shownTime;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ChatMessage chatMessage = mList.get(position);
        // Switches on the holder's type, which equals the message type here because
        // getItemViewType supplied it when the holder was created.
        switch (holder.getItemViewType()) {
            case MXHAppConfig.TYPE_TEXT:
                setTextViewHolder((ChatTextViewHolder) holder, chatMessage, position);
                break;
            case MXHAppConfig.TYPE_STICKER:

                setStickerViewHolder((StickerViewHolder) holder, chatMessage, position);
                break;
        }
    }

    private void setStickerViewHolder(StickerViewHolder holder, ChatMessage chatMessage, int position) {
    }

    private void setTextViewHolder(final ChatTextViewHolder holder, final ChatMessage chatMessage, final int position) {

        holder.mTxtMss.setText(chatMessage.getMss());
        // If MXHAppUtils.getTime throws NumberFormatException, the error is logged and the time
        // view keeps the text it had before this bind.
        try {
            holder.mTxtTime.setText(MXHAppUtils.getTime(chatMessage.getTime()));
        } catch (NumberFormatException e) {
            Log.e("error", "Can not get time");
        }

        LinearLayout.LayoutParams lp;
        RelativeLayout.LayoutParams relativeParams;

        // The cast requires the contentWithBackground view's background to be a GradientDrawable;
        // the SRC_ATOP color filter tints that shape with the sender's color.
        GradientDrawable bgShape = (GradientDrawable) holder.contentWithBG.getBackground();
        // Both branches set the same things on the same four views (tint, gravity and parent
        // rule), so a recycled holder last bound for the other sender is fully reset.
        if (chatMessage.isOfMe(myId)) {
            bgShape.setColorFilter(mContext.getResources().getColor(R.color.mxh_solid_background2), PorterDuff.Mode.SRC_ATOP);
            lp = (LinearLayout.LayoutParams) holder.contentWithBG.getLayoutParams();
            lp.gravity = Gravity.RIGHT;
            holder.contentWithBG.setLayoutParams(lp);

            relativeParams = (RelativeLayout.LayoutParams) holder.content.getLayoutParams();
            // Adding ALIGN_PARENT_LEFT with 0 removes that rule before ALIGN_PARENT_RIGHT is
            // added; without it a recycled row could carry both rules at once. The cast means
            // content's parent is a RelativeLayout.
            relativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            holder.content.setLayoutParams(relativeParams);

            lp = (LinearLayout.LayoutParams) holder.mTxtMss.getLayoutParams();
            lp.gravity = Gravity.RIGHT;
            holder.mTxtMss.setLayoutParams(lp);

            lp = (LinearLayout.LayoutParams) holder.mTxtTime.getLayoutParams();
            lp.gravity = Gravity.RIGHT;
            holder.mTxtTime.setLayoutParams(lp);
        } else {
            bgShape.setColorFilter(mContext.getResources().getColor(R.color.mxh_solid_background), PorterDuff.Mode.SRC_ATOP);
            lp = (LinearLayout.LayoutParams) holder.contentWithBG.getLayoutParams();
            lp.gravity = Gravity.LEFT;
            holder.contentWithBG.setLayoutParams(lp);

            relativeParams = (RelativeLayout.LayoutParams) holder.content.getLayoutParams();
            relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            relativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            holder.content.setLayoutParams(relativeParams);

            lp = (LinearLayout.LayoutParams) holder.mTxtMss.getLayoutParams();
            lp.gravity = Gravity.LEFT;
            holder.mTxtMss.setLayoutParams(lp);

            lp = (LinearLayout.LayoutParams) holder.mTxtTime.getLayoutParams();
            lp.gravity = Gravity.LEFT;
            holder.mTxtTime.setLayoutParams(lp);

        }
        // Every row but selectedPosition hides its time; the selected row shows it while
        // isSelected is true and otherwise keeps its current visibility.
        if (position != selectedPosition) {
            holder.mTxtTime.setVisibility(View.GONE);
        } else if (isSelected) {
            holder.mTxtTime.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the selected row again toggles isSelected, clears selectedPosition and
                // hides the shown time. Tapping any other row shows its time, hides the previous
                // one and records this row as selected.
                if (selectedPosition == position) {
                    isSelected = !isSelected;
                    selectedPosition = -1;
                    if (shownTime != null) {
                        shownTime.setVisibility(View.GONE);
                    }

                } else {
                    // Example: with row 3's time shown, tapping row 5 shows row 5's time and hides
                    // row 3's through shownTime. It then sets selectedPosition to 5 and shownTime
                    // to row 5's view.
                    holder.mTxtTime.setVisibility(View.VISIBLE);
                    isSelected = true;
                    // When selectedPosition is -1, the last shown time was already hidden by a
                    // deselecting tap, so nothing is hidden here.
                    if (shownTime != null && selectedPosition != -1) {
                        shownTime.setVisibility(View.GONE);
                    }
                    selectedPosition = position;
                    shownTime = holder.mTxtTime;
                }


            }
        });


    }


    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holder for text rows; contentWithBG is the tinted bubble, and content is the block moved
     * between the parent's left and right edges.
     */
    private class ChatTextViewHolder extends RecyclerView.ViewHolder {
        private TextView mTxtMss;
        private TextView mTxtTime;
        private LinearLayout content, contentWithBG;

        private ChatTextViewHolder(View itemView) {
            super(itemView);
            mTxtMss = itemView.findViewById(R.id.txt_mss);
            mTxtTime = itemView.findViewById(R.id.txt_time);
            content = itemView.findViewById(R.id.content);
            contentWithBG = itemView.findViewById(R.id.contentWithBackground);
        }
    }

    /**
     * Holder for sticker rows, looking up the same txt_time and content ids as text rows plus
     * img_sticker.
     */
    private class StickerViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImgSticker;
        private TextView mTxtTime;
        private LinearLayout content;

        private StickerViewHolder(View itemView) {
            super(itemView);
            mImgSticker = itemView.findViewById(R.id.img_sticker);
            mTxtTime = itemView.findViewById(R.id.txt_time);
            content = itemView.findViewById(R.id.content);

        }
    }


}
