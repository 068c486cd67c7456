/*
 * One keyboard page: reads its page index from its arguments, turns that page's code-point
 * resource into strings, and shows them in a six-column grid. Taps come back from the adapter
 * through input and are passed on to whichever OnInput was set, the host activity by default.
 */
package com.velvatia.myemoji;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvatia.myemoji.adpater.EmojiAdapter;
import com.velvatia.myemoji.listener.OnInput;

public class FragmentEmoji extends Fragment implements OnInput {

    private static final String TAG = FragmentEmoji.class.getSimpleName();


    /**
     * Create pages through this so the "pos" argument exists; onViewCreated reads it without a
     * null check.
     */
    public static FragmentEmoji newInstance(int pos) {
        FragmentEmoji emojiFragment = new FragmentEmoji();

        Bundle bundle = new Bundle();
        bundle.putInt("pos", pos);
        emojiFragment.setArguments(bundle);

        return emojiFragment;
    }


    private RecyclerView mRcvEmoji;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mxh_fragment_emoji, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int page = getArguments().getInt("pos");

        mRcvEmoji = view.findViewById(R.id.rcv_emoji);

        setUpEmoji(page);

    }

    private void setUpEmoji(int page) {
        int[] codeEmoji = getResources().getIntArray(AppContraint.emojiResource[page]);

        String[] listCharEmoji = new String[codeEmoji.length];


        for (int i = 0; i < codeEmoji.length; i++) {
            // Character.toChars returns one char for code points up to 0xFFFF and a surrogate pair
            // above it, e.g. 0x1F600 yields a two-char string.
            listCharEmoji[i] = new String(Character.toChars(codeEmoji[i]));
        }


        mRcvEmoji.setLayoutManager(new GridLayoutManager(getContext(), 6, GridLayoutManager.VERTICAL, false));

        EmojiAdapter emojiAdapter = new EmojiAdapter(getContext(), listCharEmoji);
        emojiAdapter.setOnInput(this);
        mRcvEmoji.setAdapter(emojiAdapter);
    }

    private OnInput mOnInput;

    public void setOnInput(OnInput onInput) {
        mOnInput = onInput;
    }

    @Override
    public void input(String s) {
        // With no listener the tapped emoji is dropped silently.
        if (mOnInput != null) {
            mOnInput.input(s);
        }
    }


    @Override
    public void onAttach(Context context) {
        // Runs before the view exists, so a host activity implementing OnInput replaces any
        // listener set earlier through setOnInput.
        super.onAttach(context);
        if (context instanceof OnInput){
            setOnInput((OnInput)context);
        }
    }
}
