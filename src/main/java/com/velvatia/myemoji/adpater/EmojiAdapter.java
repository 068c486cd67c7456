/*
 * Binds an array of emoji strings to grid cells and reports the tapped string to an OnInput
 * listener; the array is kept by reference, not copied.
 */
package com.velvatia.myemoji.adpater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvatia.myemoji.R;
import com.velvatia.myemoji.listener.OnInput;

public class EmojiAdapter extends RecyclerView.Adapter<EmojiAdapter.EmojiViewHolder> {

    private static final String TAG = EmojiAdapter.class.getSimpleName();
    private String[] mListEmoji;
    private Context mContext;
    private OnInput mListener;

    public void setOnInput(OnInput onInput){
        mListener = onInput;
    }

    public EmojiAdapter(Context context, String[] listEmoji) {
        mContext = context;
        mListEmoji = listEmoji;
    }


    @Override
    public EmojiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached, since RecyclerView attaches
        // it itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.mxh_item_emoji, parent, false);
        return new EmojiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EmojiViewHolder holder, final int position) {
        holder.txtEmoji.setText(mListEmoji[position]);
        // A new click listener replaces the old one on every bind and reads the array at the bound
        // position, so a recycled cell reports its current emoji.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before setOnInput is called do nothing.
                if (mListener != null){
                    Log.e(TAG, "adapter click: ");
                    mListener.input(mListEmoji[position]);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListEmoji.length;
    }


    /**
     * Holds the cell's text view so each bind skips a view lookup.
     */
    public class EmojiViewHolder extends RecyclerView.ViewHolder {
        private TextView txtEmoji;
        public EmojiViewHolder(View itemView) {
            super(itemView);
            txtEmoji = itemView.findViewById(R.id.txt_emoji);
        }
    }
}
