/*
 * Shows the signed-in user's profile and lets them edit name, age and sex, expand an extra info
 * panel, and log out. onCreate takes the user from the fragment arguments or from local storage.
 * onViewCreated binds the views, fills them, and then asks the server for a fresh copy. One click
 * listener routes every button and checks for an internet connection first on all but the email
 * field. The enableEdit flag, flipped by the done button, decides whether the name and age fields
 * accept touches and whether the next press saves to both the server and local storage.
 */
package com.velvatia.chat.views.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.daltalor.mylibrary.Idelegate;
import com.velvatia.chat.listener.OnGetUserListener;
import com.velvatia.chat.listener.OnLogoutSuccessListener;
import com.velvatia.chat.models.MXHUser;
import com.velvatia.chat.utils.MXHAlertDialogUtils;
import com.velvatia.chat.utils.MXHAppUtils;
import com.velvatia.chat.utils.MXHServerUtil;
import com.velvatia.chat.views.activity.MXHLoginActivity;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Calendar;

import lib.waktusolat.mxh.R;

public class AccountSettingFragment extends Fragment {
    private static final String TAG = "AccountSettingFragment";
    private CircleImageView mImgAvata;
    private TextView mTxtName;
    private LinearLayout mBtnChangeInfo;
    private LinearLayout mBtnLogout;
    private LinearLayout mLayoutInfo;
    private ImageView mBtnMoreInfo;
    private boolean moreInfoShown = false;
    private MXHUser user;
    private OnFragmentInteractionListener mListener;
    private Button mBtnDone;
    private Context mContext;
    private TextInputEditText mTxtEditName;
    private TextInputEditText mTxtEmail;
    private TextInputEditText mTxtAge;
    private ImageView mBtnSelectAge;
    private Spinner mSpSex;
    /**
     * False means view mode. It is read by touchListener, onDone and the email click handler.
     */
    private boolean enableEdit = false;

    public AccountSettingFragment() {
    }

    /**
     * The user is stored under the key "user", which is the key onCreate reads back.
     */
    public static AccountSettingFragment newInstance(MXHUser user) {
        AccountSettingFragment fragment = new AccountSettingFragment();
        Bundle args = new Bundle();
        args.putParcelable("user", user);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            user = getArguments().getParcelable("user");
        } else {
            // mContext is already set here because the framework calls onAttach before onCreate.
            user = MXHAppUtils.getUser(mContext);
            if (user == null) Toast.makeText(mContext, "null user", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mxh_fragment_acount_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mImgAvata = view.findViewById(R.id.img_avata);
        mTxtName = view.findViewById(R.id.txt_name);
        mBtnChangeInfo = view.findViewById(R.id.btn_change_info);
        mBtnLogout = view.findViewById(R.id.btn_logout);
        mLayoutInfo = view.findViewById(R.id.layout_info);
        mBtnMoreInfo = view.findViewById(R.id.btn_more_info);
        mBtnDone = view.findViewById(R.id.btn_done);
        mBtnSelectAge = view.findViewById(R.id.btn_select_age);
        mTxtEditName = view.findViewById(R.id.txt_edit_name);
        mTxtEmail = view.findViewById(R.id.txt_edit_email);
        mTxtAge = view.findViewById(R.id.txt_edit_age);
        mSpSex = view.findViewById(R.id.sp_sex);
        // Name and age are not disabled as views; touchListener swallows their touches while
        // enableEdit is false. The email field gets only a click listener.
        mTxtEditName.setOnTouchListener(touchListener);
        mTxtAge.setOnTouchListener(touchListener);
        // The spinner position becomes the saved sex code, so the order of entries in mxh_sex
        // decides which code each label stores.
        mSpSex.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.mxh_sex)));
        mBtnSelectAge.setOnClickListener(clickListener);
        mBtnDone.setOnClickListener(clickListener);
        mTxtEmail.setOnClickListener(clickListener);
        mBtnMoreInfo.setOnClickListener(clickListener);
        mBtnLogout.setOnClickListener(clickListener);
        mBtnChangeInfo.setOnClickListener(clickListener);
        if (user != null) {
            loadUserInfo(user);
            // The callback accepts only task id 1005, the same id passed in. It replaces the user
            // field but does not reload the views, so a later save applies the on-screen values to
            // the server copy.
            MXHServerUtil.getUser(mContext, user.getUserId(), true, new OnGetUserListener() {
                @Override
                public void onSuccess(MXHUser user, int taskId) {
                    if (taskId == 1005) {
                        AccountSettingFragment.this.user = user;
                    }
                }
            }, 1005);
        }
        // This starts the screen in view mode, matching enableEdit's initial false.
        disableEditInfo();
    }

    private void loadUserInfo(MXHUser user) {
        Picasso.with(mContext).load(user.getImageUrl()).into(mImgAvata);
        mTxtName.setText(user.getName());
        mTxtEditName.setText(user.getName());
        mTxtEmail.setText(user.getEmail());
        mTxtAge.setText(user.getAge());
        // A sex of "1" selects position 1; any other value, including null, selects position 0.
        mSpSex.setSelection("1".equals(user.getSex()) ? 1 : 0);
    }

    /**
     * clearFocus drops any focus the fields still hold. Blocking new input is left to
     * touchListener.
     */
    private void disableEditInfo() {
        mSpSex.setEnabled(false);
        mTxtEditName.clearFocus();
        mTxtAge.clearFocus();
        mBtnSelectAge.setEnabled(false);

    }

    private void enableEditInfo() {
        mSpSex.setEnabled(true);
        mBtnSelectAge.setEnabled(true);
    }

    private void selectAge() {
        // The picker opens on today's date, and onDateSetListener turns the chosen year into an
        // age.
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(mContext,
                DatePickerDialog.THEME_HOLO_LIGHT, onDateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.create();
        }
        dialog.show();

    }

    /**
     * This is a two-state toggle. The flag is flipped only after the branch, so saveInfo runs
     * while enableEdit is still true.
     */
    private void onDone() {
        if (enableEdit) {
            mBtnDone.setText(getString(R.string.mxh_edit));
            disableEditInfo();
            saveInfo();
        } else {
            mBtnDone.setText(getString(R.string.mxh_done));
            enableEditInfo();
        }
        enableEdit = !enableEdit;
    }

    private void saveInfo() {
        MXHAppUtils.hideKeyboard(mContext);
        // With no user signed in there is nothing to save or put back.
        if (user == null) {
            Toast.makeText(mContext, "null user", Toast.LENGTH_SHORT).show();
            return;
        }
        String name = mTxtEditName.getText().toString().trim();
        // An empty or whitespace-only name puts the stored values back into the views. onDone has
        // already left edit mode, so nothing is saved.
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(mContext, R.string.mxh_name_not_valid, Toast.LENGTH_SHORT).show();
            loadUserInfo(user);
            return;
        }
        user.setName(name);
        // Age is taken as typed, with no check here. Email is never read back from its field.
        user.setAge(mTxtAge.getText().toString().trim());
        // The position is stored as a string. Position 1 becomes "1", which loadUserInfo maps back
        // to position 1.
        user.setSex(mSpSex.getSelectedItemPosition() + "");
        // The edited user is sent to the server and then written locally, so the next local read
        // sees the new values.
        MXHServerUtil.saveUser(user);
        mTxtName.setText(name);
        MXHAppUtils.saveUser(mContext, user);
    }

    /**
     * moreInfoShown must match the panel's visibility. Each call flips both the panel and the
     * icon.
     */
    private void toggleMoreInfo() {
        if (moreInfoShown) {
            mLayoutInfo.setVisibility(View.GONE);
            mBtnMoreInfo.setImageDrawable(getResources().getDrawable(R.drawable.mxh_ic_expanse));
        } else {
            mLayoutInfo.setVisibility(View.VISIBLE);
            mBtnMoreInfo.setImageDrawable(getResources().getDrawable(R.drawable.mxh_ic_colapse));
        }
        moreInfoShown = !moreInfoShown;
    }

    private void changeInfo() {
    }

    private void logout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // The negative button, labelled mxh_ok, performs the logout. The positive button, labelled
        // mxh_cancel, only closes the dialog.
        builder.setTitle(R.string.mxh_confirm).setMessage(R.string.mxh_mss_logout).setNegativeButton(getString(R.string.mxh_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The stored user is overwritten with an empty MXHUser before the server call, so
                // local data is cleared whatever the server answers.
                MXHAppUtils.saveUser(mContext, new MXHUser());
                // Success and failure both end up in the same place: this activity finishes and
                // the login screen opens.
                MXHServerUtil.logout(mContext, new OnLogoutSuccessListener() {
                    @Override
                    public void OnSuccess() {
                        Log.e(TAG, "OnSuccess: ");
                        getActivity().finish();
                        startActivity(new Intent(mContext, MXHLoginActivity.class));
                    }

                    @Override
                    public void OnFailue() {
                        getActivity().finish();
                        startActivity(new Intent(mContext, MXHLoginActivity.class));
                    }
                });
                dialog.cancel();
            }
        }).setPositiveButton(getString(R.string.mxh_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Every method here uses this context. onDetach clears the listener but leaves mContext in
        // place.
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Returning true consumes the touch, so the name and age fields cannot take focus or show a
     * cursor outside edit mode.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return !enableEdit;
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without a connection, every branch except email shows an alert whose callback is
            // empty, so the requested action is dropped rather than queued.
            int id = v.getId();
            if (id == R.id.btn_change_info) {
                if (!MXHAppUtils.checkInternetConnect(getActivity()))
                    MXHAlertDialogUtils.showAlertDialog(getActivity(), "", getString(R.string.mxh_mss_request_internet), "Ok", "", false, new Idelegate() {
                        @Override
                        public void callBack(Object obj, int taskId) {

                        }
                    });
                else
                    changeInfo();
            } else if (id == R.id.btn_logout) {
                if (!MXHAppUtils.checkInternetConnect(getActivity()))
                    MXHAlertDialogUtils.showAlertDialog(getActivity(), "", getString(R.string.mxh_mss_request_internet), "Ok", "", false, new Idelegate() {
                        @Override
                        public void callBack(Object obj, int taskId) {

                        }
                    });
                else
                    logout();
            } else if (id == R.id.btn_more_info) {
                if (!MXHAppUtils.checkInternetConnect(getActivity()))
                    MXHAlertDialogUtils.showAlertDialog(getActivity(), "", getString(R.string.mxh_mss_request_internet), "Ok", "", false, new Idelegate() {
                        @Override
                        public void callBack(Object obj, int taskId) {

                        }
                    });
                else
                    toggleMoreInfo();
            } else if (id == R.id.txt_edit_email) {
                // In view mode, clicks on email do nothing. In edit mode they show a toast saying
                // email cannot be changed.
                if (enableEdit)
                    Toast.makeText(mContext, R.string.mxh_not_alow_edit_email, Toast.LENGTH_SHORT).show();
            } else if (id == R.id.btn_done) {
                if (!MXHAppUtils.checkInternetConnect(getActivity()))
                    MXHAlertDialogUtils.showAlertDialog(getActivity(), "", getString(R.string.mxh_mss_request_internet), "Ok", "", false, new Idelegate() {
                        @Override
                        public void callBack(Object obj, int taskId) {

                        }
                    });

                else
                    onDone();
            } else if (id == R.id.btn_select_age) {
                if (!MXHAppUtils.checkInternetConnect(getActivity()))
                    MXHAlertDialogUtils.showAlertDialog(getActivity(), "", getString(R.string.mxh_mss_request_internet), "Ok", "", false, new Idelegate() {
                        @Override
                        public void callBack(Object obj, int taskId) {

                        }
                    });

                else
                    selectAge();
            }
        }
    };
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // Only the year is compared, and month and day are ignored. A year 30 before the
            // current one yields 30. The current year yields 0, and any later year yields a
            // negative number; both are rejected, as is any result of 100 or more.
            int age = Calendar.getInstance().get(Calendar.YEAR) - year;
            if (age > 0 && age < 100)
                mTxtAge.setText(age + "");
            else
                Toast.makeText(mContext, R.string.mxh_retype_your_age, Toast.LENGTH_SHORT).show();
        }
    };
}
