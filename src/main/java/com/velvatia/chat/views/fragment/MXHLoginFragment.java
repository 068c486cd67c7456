/*
 * Signs a user in through Google or Facebook, turns the provider's token into a Firebase
 * credential, then loads or creates the app's server record for that account before opening the
 * main screen. A button click starts a provider flow. The result comes back through
 * onActivityResult: Google's directly, Facebook's through the callback manager. Both paths meet in
 * signInwithCredential, and a successful sign-in goes on to creatUserIfNotExist. A record without
 * a name goes to the host activity through OnNeedRegisterListener for registration; otherwise the
 * record is saved, fetched again, and finishLogin starts the chat service and main activity.
 * onStart skips the buttons when Firebase already holds a signed-in user.
 */
package com.velvatia.chat.views.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.daltalor.mylibrary.Idelegate;
import com.velvatia.chat.listener.OnGetUserListener;
import com.velvatia.chat.models.MXHUser;
import com.velvatia.chat.service.ChatService;
import com.velvatia.chat.utils.MXHAlertDialogUtils;
import com.velvatia.chat.utils.MXHAppUtils;
import com.velvatia.chat.utils.MXHServerUtil;
import com.velvatia.chat.views.activity.MXHLoginActivity;
import com.velvatia.chat.views.activity.MXHMainActivity;

import java.util.Arrays;
import java.util.List;

import lib.waktusolat.mxh.R;

public class MXHLoginFragment extends Fragment {

    private static final String TAG = "MXHLoginFragment";
    /**
     * Request code for the Google sign-in intent; onActivityResult uses it to tell Google's result
     * apart from Facebook's.
     */
    private static final int RC_SIGN_IN = 1000;

    private FirebaseAuth mAuth;
    private Context mContext;
    private Button mBtnGoogleSignIn;
    private GoogleSignInClient mGoogleSignInClient;
    private CallbackManager mCallbackManager;
    private Button mBtnFacebookSignIn;
    private OnNeedRegisterListener mListener;
    private RelativeLayout mRlLoading;
    /**
     * Server record of the account being signed in; each getUser callback replaces it, and
     * finishLogin parcels it for the chat service.
     */
    private MXHUser mUser = null;
    private LinearLayout mLlLogin;
    private MXHLoginActivity mActivity;

    /**
     * Creates the fragment with the given user stored in its arguments under the key "user".
     */
    public static MXHLoginFragment newInstance(MXHUser user) {
        MXHLoginFragment fragment = new MXHLoginFragment();
        Bundle args = new Bundle();
        args.putParcelable("user", user);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // An existing Firebase session bypasses the buttons: the server record is fetched, then
        // either created when none is returned or used to finish login at once.
        final FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        if (currentUser != null) {
            MXHServerUtil.getUser(mContext, currentUser.getUid(), true, new OnGetUserListener() {
                @Override
                public void onSuccess(MXHUser user, int tag) {
                    // Each getUser call in this class passes its own tag (1000, 1001, 1002) and
                    // each callback acts only on its own tag, so a reply carrying another
                    // request's tag is ignored here.
                    if (tag == 1000) {
                        mUser = user;
                        if (user == null) {
                            creatUserIfNotExist(currentUser);
                        } else {
                            finishLogin();
                        }
                    }
                }
            }, 1000);
            // thong tin da dang nhap
            logFirebaseUser(currentUser);
        } else {
            // chua dang nhap.
            Log.e(TAG, "start: no user");
            // No session, so the login buttons are shown and the loading panel hidden.
            showLoading(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mxh_fragment_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBtnGoogleSignIn = view.findViewById(R.id.btn_gg_signing);
        mBtnGoogleSignIn.setOnClickListener(clickListener);
        mBtnFacebookSignIn = view.findViewById(R.id.btn_fb_login);
        mBtnFacebookSignIn.setOnClickListener(clickListener);
        mRlLoading = view.findViewById(R.id.ll_loading);
        mLlLogin = view.findViewById(R.id.rl_login);
        //Authentication
        mAuth = FirebaseAuth.getInstance();
        // Both providers are prepared on each view creation, so a button click finds a built
        // Google client and a registered Facebook callback.
        initFacebookSignIn();
        initGoogleSignIn();
    }

    void initGoogleSignIn() {
        // Requests an ID token for the web client id from resources, which firebaseAuthWithGoogle
        // later turns into a Firebase credential, along with the email address.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(mContext, gso);
    }

    private void initFacebookSignIn() {
        //Facebook.
        FacebookSdk.sdkInitialize(mContext.getApplicationContext());
        mCallbackManager = CallbackManager.Factory.create();
        // Facebook results reach this callback only because onActivityResult forwards them to
        // mCallbackManager. Success continues to Firebase; cancel and error bring the buttons
        // back.
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.e("Facebook", "Login Success");
                handleFacebookAcessToken(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                showLoading(false);
            }

            @Override
            public void onError(FacebookException e) {
                Log.e("Facebook", "Login Error" + e.getMessage());
                showLoading(false);
            }
        });
        // End facebook.
    }

    private void logInWithFacebook() {
        //LogIn Facebook
        List<String> permissionNeeds = Arrays.asList("email", "public_profile");
        // Starts Facebook login from this fragment with the email and public_profile read
        // permissions; the result returns through onActivityResult.
        LoginManager.getInstance().logInWithReadPermissions(this, permissionNeeds);
        // End LogIn Facebook
    }

    private void logInWithGoogle() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // The result arrives in this fragment's onActivityResult under RC_SIGN_IN.
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    private void handleFacebookAcessToken(AccessToken accessToken) {
        Log.e("accessToken", accessToken.toString());
        // Only the token string of the Facebook access token is used to build the Firebase
        // credential.
        AuthCredential credential = FacebookAuthProvider.getCredential(accessToken.getToken());
        signInwithCredential(credential);
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount account) {
        Log.e("firebaseAuthWithGoogle", "id token received");
        // The Google credential is built from the ID token alone; the access-token argument is
        // null.
        AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
        signInwithCredential(credential);
    }

    private void signInwithCredential(AuthCredential credential) {
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener((MXHLoginActivity) mContext, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            FirebaseUser user = mAuth.getCurrentUser();
                            // Day len server
                            creatUserIfNotExist(user);
                        } else {
                            Log.e("signInWithCredential", "failure" + task.getException());
                            // The login buttons come back on every failure. Matched on the
                            // exception's text, a collision means the email is already linked to
                            // another provider, so Google sign-in is also offered instead.
                            showLoading(false);
                            if (task.getException().toString().contains("FirebaseAuthUserCollisionException")) {
                                // Login fail.
                                // here the user 's email already exists in database
                                loginWithOtherMethod();
                            }
                        }
                    }
                }).addOnFailureListener(getActivity(), new OnFailureListener() {
            // Only logs; the UI reset after a failure happens in the completion listener above.
            @Override
            public void onFailure(@NonNull Exception e) {
                if (e != null) {
                    Log.e("signInWithFail", "failure" + e.getMessage());
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e(TAG, "onResult" + requestCode + "==" + resultCode);
        // Runs for every result, Facebook's included. The Google failure branch, Facebook's
        // onCancel and onError, and a failed credential sign-in hide the loading panel again.
        showLoading(true);
        super.onActivityResult(requestCode, resultCode, data);
        // Google's result is unpacked here. After this branch every result, Google's included, is
        // forwarded to the Facebook callback manager.
        if (requestCode == RC_SIGN_IN) {
            // Google Sign- In
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult(ApiException.class);
                firebaseAuthWithGoogle(account);
            } catch (ApiException e) {
                showLoading(false);
                // Google Sign In failed, update UI appropriately
                int statusCode = e.getStatusCode();
                Log.e("Google sign in failed", "" + statusCode);
                // Status code 7 is shown to the user as a network error; every other code is only
                // logged.
                if (statusCode == 7) {
                    Log.e(TAG, "Google sign in failed: Network error");
                    Toast.makeText(mContext, "Network error", Toast.LENGTH_SHORT).show();
                }
            }
            // End Google.

        }
        // Facebook.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shown after a collision. OK starts the Google sign-in flow. Cancel only closes the dialog,
     * and the buttons are already visible again from the failure branch.
     */
    private void loginWithOtherMethod() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.mxh_login_fail)
                .setMessage(R.string.mxh_log_in_with_other_method)
                .setPositiveButton(getString(R.string.mxh_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        logInWithGoogle();
                        dialog.cancel();
                    }
                })
                .setNegativeButton(getString(R.string.mxh_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                        dialog.cancel();
                    }
                });
        builder.show();
    }

    /**
     * Once true, a later creatUserIfNotExist pass with a named record still saves it but skips
     * getUser, so finishLogin is not reached through that path.
     */
    private boolean sentToRegister = false;

    /**
     * Fetches the server record under tag 1001 and merges the Firebase profile into it. A missing
     * record becomes a new MXHUser, and the email is overwritten from Firebase in every case.
     */
    private void creatUserIfNotExist(final FirebaseUser user) {
        Log.e(TAG, "creatUserIfNotExist: ");
        MXHServerUtil.getUser(mContext, user.getUid(), true, new OnGetUserListener() {
            @Override
            public void onSuccess(MXHUser serverUser, int tag) {
                if (tag == 1001) {
                    if (serverUser == null) {
                        serverUser = new MXHUser();
                    }
                    mUser = serverUser;
                    mUser.setEmail(user.getEmail());
                    // An empty name marks an account that is not registered yet. The record is
                    // filled from the Firebase profile, including the uid as user id, and handed
                    // to the listener instead of finishing login.
                    if (TextUtils.isEmpty(mUser.getName())) {
                        mUser.setName(user.getDisplayName());
                        if (user.getPhotoUrl() != null) {
                            mUser.setImageUrl(user.getPhotoUrl().toString());
                        }
                        mUser.setPhone(user.getPhoneNumber());
                        mUser.setUserId(user.getUid());
                        if (mListener != null)
                            mListener.onNeedRegister(mUser);
                        sentToRegister = true;
                        return;
                    }
                    // Gui len server
                    MXHServerUtil.saveUser(mUser);
                    // Khong can lay lai
                    if (!sentToRegister) {
                        // Lay lai vi co the thong tin thay doi
                        getUser(user);
                    }
                }
            }
        }, 1001);
    }

    /**
     * Fetches the record again under tag 1002 so finishLogin parcels what the server now holds.
     * The Firebase profile is logged right after the request is issued, before any reply.
     */
    private void getUser(FirebaseUser user) {
        Log.e(TAG, "getUser: " + user.getUid());
        MXHServerUtil.getUser(mContext, user.getUid(), true, new OnGetUserListener() {
            @Override
            public void onSuccess(MXHUser user, int tag) {
                if (tag == 1002) {
                    mUser = user;
                    finishLogin();
                }
            }
        }, 1002);
        logFirebaseUser(user);
    }

    /**
     * Writes the Firebase profile fields to the error log. getIdToken(true) returns a Task, so the
     * Task's string form is logged.
     */
    private void logFirebaseUser(FirebaseUser currentUser) {
        Log.e("name", "" + currentUser.getDisplayName());
        Log.e("getEmail", "" + currentUser.getEmail());
        Log.e("getPhoneNumber", "" + currentUser.getPhoneNumber());
        Log.e("getProviderId", "" + currentUser.getProviderId());
        Log.e("getUid", "" + currentUser.getUid());
        Log.e("getIdToken", "" + currentUser.getIdToken(true));
        Log.e("getPhotoUrl", "" + currentUser.getPhotoUrl());
        Log.e("isAnonymous", "" + currentUser.isAnonymous());
    }

    /**
     * Starts ChatService with mUser parcelled under "user", opens MXHMainActivity, hides both
     * panels and finishes the host; mContext must be the MXHLoginActivity set in onAttach.
     */
    private void finishLogin() {
        Log.e(TAG, "finishLogin: ");
        Intent intent = new Intent(mContext, MXHMainActivity.class);
        Intent chatService = new Intent(mContext.getApplicationContext(), ChatService.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("user", mUser);
        chatService.putExtras(bundle);
        MXHAppUtils.startService(mContext, chatService);
        mContext.startActivity(intent);
        mRlLoading.setVisibility(View.GONE);
        mLlLogin.setVisibility(View.GONE);
        ((MXHLoginActivity) mContext).finish();
    }

    // view click listener
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without a connection only an alert appears, and its callback does nothing, so no
            // provider flow starts.
            if (!MXHAppUtils.checkInternetConnect(getActivity())) {
                MXHAlertDialogUtils.showAlertDialog(getActivity(), "", getString(R.string.mxh_mss_request_internet), "Ok", "",
                        false, new Idelegate() {
                            @Override
                            public void callBack(Object data, int index) {

                            }
                        });
            } else {
                // check xem bam button nao.
                if (v.getId() == R.id.btn_fb_login) {
                    logInWithFacebook();
                } else if (v.getId() == R.id.btn_gg_signing) {
                    logInWithGoogle();
                }
            }
        }
    };

    //fragment interact with other activity.
    public interface OnNeedRegisterListener {
        /**
         * Implemented by the host activity; receives a user whose server record had no name,
         * already filled from the Firebase profile.
         */
        void onNeedRegister(MXHUser user);
    }

    @Override
    public void onAttach(Context context) {
        Log.e(TAG, "onAttach:Login Fragment");
        super.onAttach(context);
        mContext = context;
        // The cast throws ClassCastException for any host other than MXHLoginActivity, before the
        // listener check below can run.
        mActivity = (MXHLoginActivity) context;

        // A host that does not implement the listener is rejected at attach time with a
        // RuntimeException.
        if (context instanceof OnNeedRegisterListener) {
            mListener = (OnNeedRegisterListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnNeedRegisterListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mRlLoading.setVisibility(View.GONE);
        // Clearing the listener stops a late server reply in creatUserIfNotExist from calling into
        // a detached host, since that call is guarded by a null check.
        mListener = null;
    }

    /**
     * Swaps the loading panel and the login buttons; after each call exactly one of the two is
     * visible.
     */
    private void showLoading(boolean visible) {
        if (visible) {
            mRlLoading.setVisibility(View.VISIBLE);
            mLlLogin.setVisibility(View.GONE);
        } else {
            mRlLoading.setVisibility(View.GONE);
            mLlLogin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
