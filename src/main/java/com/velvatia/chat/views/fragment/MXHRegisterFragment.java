/*
 * Shows a newly signed-in user's profile so it can be completed, then registers it. The name is
 * editable, age comes from a date picker and sex from a spinner; the email is shown, but tapping
 * it only shows a toast. The user comes from the "user" argument, or from MXHAppUtils.getUser when
 * there are no arguments. Register saves the edits to the server and to local storage, fetches the
 * record back, then starts ChatService and the main activity and finishes the MXHLoginActivity
 * host.
 */
package com.velvatia.chat.views.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.velvatia.chat.listener.OnGetUserListener;
import com.velvatia.chat.models.MXHUser;
import com.velvatia.chat.service.ChatService;
import com.velvatia.chat.utils.MXHAppUtils;
import com.velvatia.chat.utils.MXHServerUtil;
import com.velvatia.chat.views.activity.MXHLoginActivity;
import com.velvatia.chat.views.activity.MXHMainActivity;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Calendar;

import lib.waktusolat.mxh.R;

public class MXHRegisterFragment extends Fragment {

    private TextInputEditText mTxtEditName;
    private ImageView mBtnSelectAge;
    private Context mContext;
    private Button mBtnDone;
    private TextInputEditText mTxtAge;
    private TextView mTxtName;
    private CircleImageView mImgAvata;
    private static final String TAG = "MXHRegisterFragment";
    private TextInputEditText mTxtEmail;
    private Spinner mSpSex;
    /**
     * User being registered; stays null when neither the arguments nor local storage supply one,
     * in which case onDone stops at a toast.
     */
    private MXHUser user;

    public static MXHRegisterFragment newInstance(MXHUser user) {
        MXHRegisterFragment fragment = new MXHRegisterFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("user", user);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            user = getArguments().getParcelable("user");
        } else {
            // mContext is already set here because onAttach runs before onCreate.
            user = MXHAppUtils.getUser(mContext);
            if (user == null) {
                Toast.makeText(mContext, "null user", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.mxh_fragment_registration_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mImgAvata = view.findViewById(R.id.img_avata);
        mTxtName = view.findViewById(R.id.txt_name);
        mBtnDone = view.findViewById(R.id.btn_done);
        mBtnSelectAge = view.findViewById(R.id.btn_select_age);
        mTxtEditName = view.findViewById(R.id.txt_edit_name);
        mTxtEmail = view.findViewById(R.id.txt_edit_email);
        mTxtAge = view.findViewById(R.id.txt_edit_age);
        mSpSex = view.findViewById(R.id.sp_sex);
        // The spinner position is stored as the sex value: position 0 or 1 becomes "0" or "1" in
        // onDone.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.mxh_sex));
        mSpSex.setAdapter(adapter);
        mBtnDone.setText(R.string.mxh_register);

        mBtnSelectAge.setOnClickListener(clickListener);
        mBtnDone.setOnClickListener(clickListener);
        mTxtEmail.setOnClickListener(clickListener);

        if (user != null) {
            loadUserInfo(user);
        }

    }

    private void loadUserInfo(MXHUser user) {
        // Each load stamps the current time in milliseconds as the notification id and saves the
        // user to the server, so the reload after an invalid name in onDone saves it again.
        user.setNotifiId(System.currentTimeMillis()+"");
        MXHServerUtil.saveUser(user);
        //Load user Info
        Picasso.with(mContext)
                .load(user.getImageUrl())
                .into(mImgAvata);
        mTxtName.setText(user.getName());
        mTxtEditName.setText(user.getName());
        mTxtEmail.setText(user.getEmail());
        mTxtAge.setText(user.getAge());
        // Any sex value other than "1", null included, selects position 0.
        mSpSex.setSelection(("1".equals(user.getSex()) ? 1 : 0));
    }

    // view click listener
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_done) {
                onDone();
            } else if (id == R.id.btn_select_age) {
                selectAge();
            }else if (id == R.id.txt_edit_email) {
                Toast.makeText(mContext, R.string.mxh_not_alow_edit_email, Toast.LENGTH_SHORT).show();
            }
        }
    };

    private void onDone() {
        // Without a user there is no account to register.
        if (user == null) {
            Toast.makeText(mContext, "null user", Toast.LENGTH_SHORT).show();
            return;
        }
        String name = mTxtEditName.getText().toString().trim();
        // An empty or whitespace-only name is rejected, and the fields are reset from user, which
        // discards the other unsaved edits.
        if(TextUtils.isEmpty(name)){
            Toast.makeText(mContext, R.string.mxh_name_not_valid, Toast.LENGTH_SHORT).show();
            loadUserInfo(user);
            return;
        }
        // day len server
        user.setName(name);
        user.setAge(mTxtAge.getText().toString().trim());
        // For example, choosing the second spinner entry saves "1".
        user.setSex(mSpSex.getSelectedItemPosition()+"");
        mTxtName.setText(name);
        // Luu xuong sharedprefer
        MXHServerUtil.saveUser(user);
        MXHAppUtils.saveUser(mContext,user);
       // Lay lai user tren server roi moi cho vao
       MXHServerUtil.getUser(mContext, user.getUserId(), true, new OnGetUserListener() {
           @Override
           public void onSuccess(MXHUser user, int tag) {
                // Only the reply tagged 1003 is used. It replaces user, so finishLogin parcels the
                // server's copy.
                if(tag == 1003){
                    MXHRegisterFragment.this.user = user;
                    finishLogin();
                }
           }
       },1003);

    }

    /**
     * Parcels user under "user" for ChatService, opens MXHMainActivity and finishes the host; the
     * cast throws if mContext is not an MXHLoginActivity.
     */
    private void finishLogin() {
        Intent intent = new Intent(mContext, MXHMainActivity.class);
        // attach service
        Intent chatService = new Intent(mContext.getApplicationContext(), ChatService.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("user", user);
        chatService.putExtras(bundle);
        MXHAppUtils.startService(mContext, chatService);
        mContext.startActivity(intent);
        ((MXHLoginActivity) mContext).finish();
    }

    private void selectAge() {
        Calendar calendar = Calendar.getInstance();
        // Opens at today's date in the holo light theme; onDateSetListener uses only the chosen
        // year.
        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext,
                AlertDialog.THEME_HOLO_LIGHT, onDateSetListener,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            datePickerDialog.create();
        }
        datePickerDialog.show();
    }

    //datepicker listener
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            Calendar cal = Calendar.getInstance();
            // Age is the difference in calendar years only. Any day in the year 30 before the
            // current one gives 30, whether or not that day has passed this year.
            int age = cal.get(Calendar.YEAR) - year;
            // The accepted range is 1 to 99. A date in the current year, a later year, or 100 or
            // more years back only shows a toast and leaves the field unchanged.
            if (age > 0 && age < 100) {
                mTxtAge.setText(age + "");
            } else {
                Toast.makeText(mContext, R.string.mxh_retype_your_age, Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Sets the context that onCreate's stored-user fallback and every later view and toast
        // call rely on.
        mContext = context;
    }
}
