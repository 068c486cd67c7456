/*
 * Hosts the login flow in a single fragment container, starting with the login fragment and
 * swapping in the registration fragment when the login fragment reports through onNeedRegister
 * that the user must register. Without an internet connection it shows an alert whose callback
 * clears the task and starts this activity again, so the check runs anew.
 */
package com.velvatia.chat.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.daltalor.mylibrary.Idelegate;
import com.velvatia.chat.models.MXHUser;
import com.velvatia.chat.utils.MXHAlertDialogUtils;
import com.velvatia.chat.utils.MXHAppUtils;
import com.velvatia.chat.views.fragment.MXHLoginFragment;
import com.velvatia.chat.views.fragment.MXHRegisterFragment;

import lib.waktusolat.mxh.R;

public class MXHLoginActivity extends AppCompatActivity implements MXHLoginFragment.OnNeedRegisterListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mxh_activity_login);
        if (!MXHAppUtils.checkInternetConnect(this)) {
            MXHAlertDialogUtils.showAlertDialog(this, "", getString(R.string.mxh_mss_request_internet), "Ok", "", false, new Idelegate() {
                @Override
                public void callBack(Object o, int i) {
                    finishAffinity();
                    startActivity(new Intent(getApplicationContext(), MXHLoginActivity.class));
                }
            });
        } else {
            replaceView(new MXHLoginFragment());
        }
    }

    private void replaceView(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Replace keeps one fragment in the container, and with no back stack entry, Back does not
        // return to the login fragment.
        transaction.replace(R.id.frm, fragment);
        transaction.commit();
    }

    @Override
    public void onNeedRegister(MXHUser user) {
        // A commit after the state is saved throws IllegalStateException; it is caught and logged,
        // and the registration fragment is then not shown.
        try {
            replaceView(MXHRegisterFragment.newInstance(user));
        } catch (IllegalStateException e) {
            Log.e("onNeedRegister: ", "Can not register: " + e.getMessage());
        }
    }
}
