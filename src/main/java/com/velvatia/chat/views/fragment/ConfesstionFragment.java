/*
 * Lists every confession from the server with pull-to-refresh, and opens a form to add or edit
 * one. onCreate resolves the current user, and onViewCreated builds the adapter with that user's
 * id, loads the list and may show a first-run tooltip. Adding and editing both open
 * InputConfessionActivity for a result. An OK result, or a confirmed removal, reloads the whole
 * list after a fixed delay. Every load goes through getAllConfession, which replaces the list
 * contents and stops the refresh spinner.
 */
package com.velvatia.chat.views.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.daltalor.mylibrary.Idelegate;
import com.velvatia.chat.MXHAppConfig;
import com.velvatia.chat.MXHMyApplication;
import com.velvatia.chat.adapters.ConfesstionAdapter;
import com.velvatia.chat.duy_update.OnEditOrAskRemoveConfession;
import com.velvatia.chat.listener.OnAcceptTooltip;
import com.velvatia.chat.listener.OnGetConfessionListener;
import com.velvatia.chat.models.Confession;
import com.velvatia.chat.models.MXHUser;
import com.velvatia.chat.utils.MXHAlertDialogUtils;
import com.velvatia.chat.utils.MXHAppUtils;
import com.velvatia.chat.utils.MXHServerUtil;
import com.velvatia.chat.views.activity.InputConfessionActivity;
import com.velvatia.chat.views.activity.MXHMainActivity;

import java.util.ArrayList;
import java.util.List;

import lib.waktusolat.mxh.R;

public class ConfesstionFragment extends Fragment {
    private static final String TAG = "ConfesstionFragment";

    private MXHMainActivity mActivity;
    private FloatingActionButton mBtnNewConfesstion;
    private RecyclerView mRcvConfesstion;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ArrayList<Confession> mListConfess;
    private ConfesstionAdapter adapter;
    private MXHUser mUser;
    private Context mContext;

    public ConfesstionFragment() {
        // Required empty public constructor
    }

    public static Fragment newInstance() {
        return new ConfesstionFragment();
    }

    /**
     * The host is stored only if it is an MXHMainActivity, so mActivity can be null, and
     * showTooltip checks for that.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        if (context instanceof MXHMainActivity) {
            mActivity = (MXHMainActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application's current user comes first and stored settings are the fallback. If both
        // are null the fragment still builds its view, after a toast, and the adapter gets a null
        // user id.
        mUser = MXHMyApplication.getInstance().getCurrentUser();
        if (mUser == null) {
            mUser = MXHAppUtils.getUser(mContext);
        }
        if (mUser == null) {
            Toast.makeText(mContext,"You are not login", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.mxh_fragment_confesstion, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRcvConfesstion = view.findViewById(R.id.rcv_confession);
        mBtnNewConfesstion = view.findViewById(R.id.btn_new_confesstion);
        mSwipeRefreshLayout = view.findViewById(R.id.swiperefreshlayout);

        mBtnNewConfesstion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNewOrEditConfession(null);
            }
        });

        mRcvConfesstion.setHasFixedSize(true);
        mRcvConfesstion.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // With no user signed in the list still shows, with no confession marked as one's own.
        final String userId = mUser != null ? mUser.getUserId() : null;
        mListConfess = new ArrayList<>();
        // The adapter reports edit and remove requests through this callback, so its two methods
        // run only in response to those requests.
        adapter = new ConfesstionAdapter(getContext(), mListConfess, userId, new OnEditOrAskRemoveConfession() {
            @Override
            public void onOpenEditConfession(Confession confession) {
                onNewOrEditConfession(confession);
            }

            @Override
            public void onAskRemoveConfession(final Confession confess) {
                MXHAlertDialogUtils.showAlertDialog(getActivity(), "", getString(R.string.mxh_confession_ask_remove),
                        getString(R.string.mxh_alert_yes), getString(R.string.mxh_alert_no),
                        true, new Idelegate() {
                            @Override
                            public void callBack(Object data, int requestCode) {
                                // Only a callback whose data reads "ok" as text removes the
                                // confession. Any other value does nothing.
                                if (String.valueOf(data).equals("ok")) {
                                    // send server remove
                                    MXHServerUtil.removeConfession(getContext(), userId, confess);
                                    // removeConfession is given no completion callback, so the
                                    // reload waits a fixed 1000 ms. A removal that takes longer
                                    // than that appears only on a later refresh.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            getAllConfession();
                                        }
                                    }, 1000);
                                }
                            }
                        });

            }
        });

        mRcvConfesstion.setAdapter(adapter);
        // Adds extra space at the top of the first row and the bottom of the last; see
        // itemDecoration.
        mRcvConfesstion.addItemDecoration(itemDecoration);

        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_green_light);
        mSwipeRefreshLayout.setOnRefreshListener(refreshListener);
        // The first load starts as soon as the view exists and turns the refresh spinner on
        // itself.
        getAllConfession();

        showTooltip();

    }

    /**
     * The "guilde_confess" flag is saved only when the tooltip is accepted, so it is shown again
     * each time the view is created until then. Accepting it also calls endGuide on the host when
     * there is one.
     */
    public void showTooltip() {
        boolean used = MXHAppUtils.getBool(mContext, "guilde_confess");
        if (!used) {
            MXHAppUtils.showTooltip(mContext, mBtnNewConfesstion,
                    getString(R.string.mxh_tooltip_add_new_confession), new OnAcceptTooltip() {
                        @Override
                        public void onAccept() {
                            MXHAppUtils.saveBool(mContext, "guilde_confess", true);
                            if (mActivity != null) {
                                mActivity.endGuide();
                            }
                        }
                    });

        }
    }

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getAllConfession();
        }
    };

    // get confession
    private void getAllConfession() {
        // The spinner is turned on before the request and turned off only in the list callback.
        // There is no failure path here, so a request that never succeeds leaves the spinner
        // running.
        mSwipeRefreshLayout.setRefreshing(true);
        MXHServerUtil.getAllConfesstion(new OnGetConfessionListener() {
            @Override
            public void onGetAllConfessionSuccess(List<Confession> list) {
                // clear followed by addAll keeps the same list instance that the adapter was built
                // with, so notifyDataSetChanged shows the new contents.
                mListConfess.clear();
                mListConfess.addAll(list);
                adapter.notifyDataSetChanged();
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onGetConfessionSucces(Confession confession) {

            }
        });
    }

    /**
     * A null confession opens an empty form. Otherwise the confession is passed as "confess_input"
     * for editing. The request code is the one onActivityResult checks.
     */
    private void onNewOrEditConfession(Confession confession) {
        if (MXHAppUtils.checkInternetConnect(getActivity())) {
            Intent intent = new Intent(getContext(), InputConfessionActivity.class);
            if (confession != null) {
                intent.putExtra(InputConfessionActivity.KEY_CONFESSION_INPUT, confession);
            }
            // The result comes back in onActivityResult, which checks this same request code.
            startActivityForResult(intent, MXHAppConfig.REQUEST_CODE_INPUT_CONFESS_ACTIVITY);
        } else {
            MXHAlertDialogUtils.showAlertDialog(getActivity(), "", getString(R.string.mxh_mss_request_internet), "Ok", "", false, new Idelegate() {
                @Override
                public void callBack(Object callbackData, int dialogID) {

                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from that request reloads the list, after a 500 ms delay.
        if (requestCode == MXHAppConfig.REQUEST_CODE_INPUT_CONFESS_ACTIVITY && resultCode == Activity.RESULT_OK) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getAllConfession();
                }
            }, 500);

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Offsets are in pixels: the last row gets 150 below it and the first row 20 above it. With a
     * single item both checks match and the second one wins, so that row ends up with top 20 and
     * bottom 0.
     */
    private RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                outRect.bottom = 150;
                outRect.top = 0;
            }
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = 20;
                outRect.bottom = 0;
            }
        }
    };
}
