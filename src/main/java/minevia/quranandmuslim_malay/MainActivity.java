/*
 * Runs the home screen: it waits until PermissionUtils reports every permission granted, then
 * starts ads, loads global settings, copies bundled data on first install or update, builds a
 * twelve-item menu grid, and shows the location, today's dates and a live countdown to the next
 * prayer. The location comes from the saved setting, from a device fix through MyLocation, or from
 * a city picked in Country_CityActivity. Once one is known, parseMotsoGiaodientheoUserLocation
 * restarts the countdown runnable on uiHandler. Results from the settings, city and notification
 * screens come back through onActivityResult, which first offers each one to the billing helper.
 * Billing, a Firebase Storage flag and Remote Config run asynchronously and change only
 * preferences, the no-ads button or dialogs.
 */
package minevia.quranandmuslim_malay;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.countryandcity.CityModel;
import app.countryandcity.Country_CityActivity;
import app.location.MyLocation;
import com.zenvavio.hijri.HijriMainActivity;
import app.qibla.QiblaCompassActivity;
import app.halal.HalalActivity;
import app.priteza.PriteZaActivity;
import app.new_weather2018.WeatherActivity;
import app.prayertime.PrayerTimeActivity;
import app.prayertime.ThietlapNotificationPrayerTime;
import app.pushnotification2.DenGiohenReceiver;
import app.quran.MyDownloadManager;
import app.quran.MyInputDownload;
import app.ramadan_gift.RamadanGiftActivity;
import app.lorrilor.DemnguocPhiencaunguyenModel;
import app.lorrilor.GlobalResources;
import app.lorrilor.MyGlobal;
import app.lorrilor.ThietlapPhienCaunguyenModel;
import app.utils.Convert;
import app.utils.MyEffect;
import app.utils.ResourceUtils;
import app.utils.ToastUtils;
import app.utils.XulyFile;
import app.utils.datetime.NgayDuongLich;
import app.utils.datetime.NgayLichHg;
import app.utils.deviceinfo.MyDeviceInfo;
import app.zikr_tasbeeh.Zirk_TasbeehMain;

import selvolin.qurantranslations.ui.activity.QuranSplashActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.daltalor.mylibrary.CheckInternet;
import com.daltalor.mylibrary.Idelegate;
import com.daltalor.mylibrary.MyAdmobController;
import com.daltalor.mylibrary.MyBaseMainActivity;
import com.daltalor.mylibrary.MyIAPUtils;
import com.daltalor.mylibrary.PermissionUtils;
import com.velvatia.chat.views.activity.MXHLoginActivity;
import app.welverex.WelverexActivity;

import brilenex.API_AlertDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import util.IabHelper;
import util.IabResult;
import util.Inventory;
import util.Purchase;

/**
 * Almost all state read and written here lives in MyGlobal.userSetting, which is shared with the
 * other screens; every change to the location or the notification settings is followed by
 * MyGlobal.saveUserSettings.
 */
public class MainActivity extends MyBaseMainActivity {
    /**
     * Each instance has its own handler. The countdown runnables are posted to it and removed from
     * it, all of them when the activity is destroyed.
     */
    Handler uiHandler = new Handler();
    /**
     * Created in xulySaukhiCoJakimData. xulyDisplayGraphicTheoNgonngu dereferences it without a
     * check, so the grid must be built before that method first runs.
     */
    MyBaseGridViewAdapter apdapterGridViewMain;

    /**
     * Bound by mapViewsVaParseDulieulenViews and mapViewsVaSetTextLich.
     * parseMotsoGiaodientheoUserLocation and the countdown runnable write to them, so those
     * methods must not run before the binding.
     */
    TextView tvUserLocation, tvNextPrayerTitle, tvNextPrayerTime, tvNextPrayerTimeleft,
            tvNgayDuonglich, tvNgayLichhoigiao;
    ImageView imgBuoitrongngay;
    /**
     * Looked up only in GetUserLocationvaParseMotsoGiaodientheoUserLocation, so it stays null on
     * paths that never ask for a device fix; every later use checks for null first.
     */
    View progressGetUserLocation;
    /**
     * Replaced with a new instance each time GetAndStoreUserLocation runs.
     */
    MyLocation myLocation;
    /**
     * The countdown runnable now in use. Keeping it lets BatdauTinhgio remove the old one before
     * posting a new one, so two countdowns never write to the remaining-time text at the same
     * time.
     */
    rHienthiDemnguocPhiensaptoi rhienthidemnguoc;
    /**
     * Both Storage fields are set in DuyLH_configData. downloadJakimData reads storageRef, so it
     * must not be called before that method.
     */
    FirebaseStorage storage;
    StorageReference storageRef;


    /**
     * Completion of the purchase flow started in buyNoAds. A failed result ends here silently. A
     * successful purchase of "waktusolat_no_ads" hands over to MyIAPUtils to restart the app, and
     * any other SKU is ignored.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (result.isFailure()) {
                return;
            }
            if (purchase.getSku().equals("waktusolat_no_ads")) {
                MyIAPUtils.restartAppWhenPurchaseComplete(MainActivity.this);
            }

        }
    };

    /**
     * Created in xulySaukhiDuocCapquyen, so it is null until the permissions are granted.
     * onDestroy disposes of it and sets it back to null.
     */
    private IabHelper mHelper;

    /**
     * Runs after requestCheckIsPurchase. Only a query that succeeded and whose inventory holds the
     * no-ads product hides the button and stores the purchase locally; a failure or a missing
     * purchase leaves the button as the setup callback set it.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            if (!result.isFailure() && inventory.hasPurchase("waktusolat_no_ads")) {
                findViewById(R.id.buyNoAds).setVisibility(View.GONE);
                MyIAPUtils.localSavePurchasedState(getApplicationContext());
            }
        }
    };


    /**
     * The request codes must stay distinct because onActivityResult routes on them. Code 127
     * (location permission) and 10421 (purchase flow) are written as literals elsewhere, and 10421
     * must not match any value here because the billing helper sees every result first.
     */
    int REQUEST_tothietlapNotifications = 534,
            REQUEST_country_city = 965,
            REQUEST_tosetting = 999,
            REQUEST_enable_locationprovider = 3;
    /**
     * Wall-clock milliseconds at which the current countdown started; each tick measures elapsed
     * time from here.
     */
    long giobatdau = 0;
    /**
     * With 4000, the next prayer's name and time replace the finished one about four seconds after
     * the remaining time reaches zero.
     */
    int timeTinhchinhgiua2Phien = 4000;//thoi gian delay them de cap nhat thong tin vao luc chuyen phien
    /**
     * REQUEST_hoirate is shared by several menu screens whose return only triggers the rate-app
     * prompt.
     */
    int REQUEST_to_prayertimes = 478, REQUEST_hoirate = 479;


    /**
     * The layout is set before the permission check so that the later setup can find its views. If
     * any permission is missing, the setup is postponed to onRequestPermissionsResult, which
     * either continues it or finishes the activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppController.sendAnalyticMoTrang("MainActivity");

        setContentView(R.layout.home);

        if (PermissionUtils.get(this).checkIsGrantAllPermissions(this))
            xulySaukhiDuocCapquyen();
        else
            PermissionUtils.get(this).requestAllPermissions(this);
    }

    /**
     * The order of steps matters. MyGlobal.khoitao must run before xulySaukhiCoJakimData reads
     * MyGlobal.userSetting, and the bundled data copy happens before that method builds the
     * screen. Billing setup comes last and its result arrives asynchronously.
     */
    private void xulySaukhiDuocCapquyen() {
        String admod_app_id = "";
        String p = getPackageName();
        // The same code ships under three package names, and each one maps to its own AdMob app id
        // before MobileAds is initialised.
        if (p.equals("minevia.quranandmuslim_malay"))
            admod_app_id = "YOUR_ADMOB_APP_ID_1";
        else if (p.equals("tenomedia.waktusolatmalay"))
            admod_app_id = "YOUR_ADMOB_APP_ID_2";
        else if (p.equals("tenomedia.waktusolatindo")) {
            admod_app_id = "YOUR_ADMOB_APP_ID_3";
        }
        MobileAds.initialize(this, admod_app_id);

        MyGlobal.khoitao(getApplicationContext());

        findViewById(R.id.toolbar_gifticon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);
                startActivity(new Intent(getApplicationContext(), RamadanGiftActivity.class));
            }
        });
        DenGiohenReceiver.cancelNotification(getApplicationContext());
        // On the first run after an install or update, the bundled "jakim" asset folder is copied
        // to MyGlobal.JAKIM_DATA_DIR before the screen is built. Both branches then continue with
        // xulySaukhiCoJakimData.
        if (MyGlobal.checkIsFirstInstallOrUpdateApp(getApplicationContext())) {
            XulyFile.copyAssetFolderToLocalDir(getApplicationContext(), "jakim", MyGlobal.JAKIM_DATA_DIR);
            xulySaukhiCoJakimData();
        } else
            xulySaukhiCoJakimData();

        // IabHelper uses this public key to verify the purchase data it receives.
        String base64EncodedPublicKey = MyIAPUtils.getBase64EncodedPublicKey(getApplicationContext());

        mHelper = new IabHelper(this, base64EncodedPublicKey);
        // Setup is asynchronous. On failure the no-ads button is hidden for good. On success the
        // button follows the locally stored purchase flag at once, and the inventory query started
        // just before may hide it again when its result arrives.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    Log.e("waktusolat_no_ads", "Problem setting up In-app Billing: " + result);
                    findViewById(R.id.buyNoAds).setVisibility(View.GONE);
                } else {
                    requestCheckIsPurchase(null);
                    // hide or show button no ads
                    if (MyIAPUtils.localCheckIsPurchase(getApplicationContext())) {
                        findViewById(R.id.buyNoAds).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.buyNoAds).setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Starts the purchase flow with request code 10421. The result passes through onActivityResult
     * into mHelper and then into mPurchaseFinishedListener. If another billing operation is still
     * running, the tap is dropped without feedback and the user can try again.
     */
    public void buyNoAds(View v) {
        try {
            mHelper.launchPurchaseFlow(this, "waktusolat_no_ads", 10421,
                    mPurchaseFinishedListener, "");
        } catch (IabHelper.IabAsyncInProgressException e) {

        }
    }

    /**
     * Asynchronous inventory query handled by mGotInventoryListener. If another billing operation
     * is in progress, only a stack trace is printed and no query runs.
     */
    public void requestCheckIsPurchase(View v) {
        try {
            mHelper.queryInventoryAsync(mGotInventoryListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
        }
    }

    /**
     * The countdown stops, and the billing helper is disposed and cleared, when the activity is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHandler.removeCallbacksAndMessages(null);
        if (mHelper != null) {
            try {
                mHelper.dispose();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mHelper = null;
    }

    /**
     * Builds the menu grid first, then takes one of two branches: a first-run language and
     * location dialog, or restoring the location and toolbar. Ads, the Storage flag and Remote
     * Config start after either branch.
     */
    private void xulySaukhiCoJakimData() {

        // The order of the twelve images is the order of the positions handled in HomeMenuOnClick
        // (0 = prayer times ... 11 = information). Reordering them means reordering the switch
        // cases as well.
        int g_images[] = {
                R.drawable.home_prayertimes,//"Prayer Times",
                R.drawable.home_compass,//"Qibla Direction",
                R.drawable.home_quran,//"The Quran",
                R.drawable.home_islamiccalendar,//"Islamic Calendar",
                R.drawable.ic_muslim_community,//"Muslim Network",
                R.drawable.home_duas,//"Hisnu'l Muslim",
                R.drawable.home_mosque_finer,//"Mosque Locator",
                R.drawable.home_tasbeeh,//"Tasbeeh",
                R.drawable.home_99names,//"99 Names of Allah",
                R.drawable.weather_item,
                R.drawable.home_setting,//"Setting",
                R.drawable.home_info,//"Information",
        };
        // Every label is left empty here; the texts, if any, come from the adapter's
        // setDataByLanguage. The array must have as many entries as g_images, because the loop
        // below indexes both arrays with one counter.
        String g_data[] = {
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
        };
        GridView gridView = (GridView) findViewById(R.id.home_gridview);
        ArrayList<MyBaseItemObject> datalist = new ArrayList<MyBaseItemObject>();
        // The loop is bounded by g_data.length, so a g_data longer than g_images would throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < g_data.length; i++) {
            datalist.add(new MyBaseItemObject(g_data[i], g_images[i]));
        }
        apdapterGridViewMain = new MyBaseGridViewAdapter(getApplicationContext(), datalist);
        gridView.setAdapter(apdapterGridViewMain);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
                // Every tap goes through the full-screen ad controller, and the menu action runs
                // only in its callback. position is final so that the callback can capture it.
                MyAdmobController.showAdsFullBeforeDoAction(MainActivity.this, new Idelegate() {
                    @Override
                    public void callBack(Object sender, int result) {
                        HomeMenuOnClick(position);
                    }
                });

            }
        });

        // At this point only the grid is refreshed, because tvNgayDuonglich is still null until
        // mapViewsVaParseDulieulenViews runs on the next line.
        xulyDisplayGraphicTheoNgonngu();
        /**
         * map controls va gan data
         */
        mapViewsVaParseDulieulenViews();
        //neu country chua duoc thiet lap, tuc la user lan dau dung app thi moi hien Message yeu cau chon loai thiet lap
        if (MyGlobal.userSetting.sCountry.equals(new String())) {
            // An empty sCountry marks first use. A dialog that cannot be cancelled forces a
            // language choice and then opens the location dialog. On this branch the location,
            // share and notification toolbar listeners are not set by XulySaukhiCoLocation.
            final Dialog dialog = new Dialog(this, android.R.style.Theme_Material_Light_Dialog);
            dialog.setContentView(R.layout.dialog_listview);
            dialog.show();
            dialog.setCancelable(false);
            ListView dialog_listview = (ListView) dialog.findViewById(R.id.listview);
            dialog.setTitle("Choose language");
            final String[] array = {"Bahasa Melayu", "Bahasa Indonesia", "English"};
            ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.select_dialog_item, android.R.id.text1, array);
            dialog_listview.setAdapter(arrayAdapter);
            dialog_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The list position and the language code differ: 0 (Bahasa Melayu) gives 2, 1
                    // (Bahasa Indonesia) gives 1, and 2 (English) gives 3. Changing the order of
                    // the array requires changing this mapping too.
                    if (position == 0)
                        MyGlobal.userSetting.setLanguage(2);//Malay
                    else if (position == 1)
                        MyGlobal.userSetting.setLanguage(1);//Indonesia
                    else if (position == 2)
                        MyGlobal.userSetting.setLanguage(3);//English
                    // The grid is redrawn in the new language before the dialog closes and the
                    // location dialog opens.
                    MainActivity.this.xulyDisplayGraphicTheoNgonngu();

                    dialog.dismiss();
                    MyDialogChooseLocation.batDialogChonLocation(MainActivity.this, false);
                }
            });
        } else {
            // Under the other-country method, a latitude of exactly 0 counts as no stored location
            // and starts a device fix. Because GetAndStoreUserLocation writes 0,0 when no fix
            // arrives, a failed lookup is tried again on the next start. In every other case the
            // stored location is displayed at once.
            if (MyGlobal.userSetting.isMethodOtherCountry()) {
                if (MyGlobal.userSetting.choosed_location.lattitude == 0) {
                    // This path does not fill the location views now. They are filled when the fix
                    // arrives, or when a city is chosen if the fix fails.
                    GetUserLocationvaParseMotsoGiaodientheoUserLocation();
                } else
                    parseMotsoGiaodientheoUserLocation();
            } else {
                parseMotsoGiaodientheoUserLocation();
            }

            // Wires the location, share and notification toolbar buttons and refreshes the date
            // and grid graphics.
            XulySaukhiCoLocation();


            // The offline warning only informs the user. Closing it with OK changes nothing, and
            // the screen keeps its stored data.
            if (!CheckInternet.isNetworkAvailable(getApplication())) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setMessage("Please enable internet connection for app to update Prayer Times data");
                alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                alertDialogBuilder.show();
            }
        }

        // Ad setup runs on both branches, after the grid exists.
        MyAdmobController.setTypeQuangCao(getApplicationContext());
        MyAdmobController.XulyQCFull(this);
        MyAdmobController.listenNetworkChangeToRequestAdsFull(this);


        // Sets up storageRef, which downloadJakimData needs, and reads the ad-type flag from
        // Storage.
        DuyLH_configData();

        getRemoteConfigs();
    }

    /**
     * Downloads a zip from Firebase Storage to MyGlobal.DOWNLOAD_path, unzips it there, and
     * restarts. Every outcome ends in a dialog whose OK button calls finishAffinity and starts a
     * new MainActivity: a failed URL lookup, download code 0, or a finished unzip. A download code
     * other than 0 or 1 shows nothing.
     */
    public void downloadJakimData() {
        // Create a reference to the file you want to download
        StorageReference islandRef = storageRef.child("waktusolat/jakim.zip");

        islandRef.getDownloadUrl()
                .addOnSuccessListener(new OnSuccessListener<Uri>() {
                    @Override
                    public void onSuccess(Uri downloadUrl) {
                        String mP3File_Download_url = downloadUrl.toString();
                        final MyInputDownload dlInputModel = new MyInputDownload();
                        dlInputModel.ac = MainActivity.this;
                        dlInputModel.tenfileDownload = "data.zip";
                        dlInputModel.desFolderPath = MyGlobal.DOWNLOAD_path;
                        dlInputModel.desFilename = "jakim.zip";
                        dlInputModel.downloadPath = mP3File_Download_url;
                        MyDownloadManager dlMgr = new MyDownloadManager(dlInputModel);
                        dlMgr.excuteDownload(new Idelegate() {
                            @Override
                            public void callBack(Object sender, int requestCode) {
                                if (requestCode == 0) {
                                    API_AlertDialog.showAlertDialog(MainActivity.this, "",
                                            "Download error. Please check the internet connection and try again.", "Ok", "", false, new Idelegate() {
                                                @Override
                                                public void callBack(Object sender, int requestCode) {
                                                    finishAffinity();
                                                    // finishAffinity closes this task's activities, and
                                                    // the new MainActivity then runs onCreate again from
                                                    // the start.
                                                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                                                }
                                            });
                                } else if (requestCode == 1) {
                                    // The archive is read from the same folder and file name it
                                    // was saved under, and unpacked into MyGlobal.DOWNLOAD_path.
                                    // The restart dialog follows the unzip callback.
                                    XulyFile.unzipAndWriteFile(new File(dlInputModel.desFolderPath + "/" + dlInputModel.desFilename),
                                            new File(MyGlobal.DOWNLOAD_path),
                                            dlInputModel.ac, new Idelegate() {
                                                @Override
                                                public void callBack(Object sender, int requestCode) {
                                                    API_AlertDialog.showAlertDialog(MainActivity.this, "",
                                                            "Download successfully. Please press ok to restart application.", "Ok", "", false, new Idelegate() {
                                                                @Override
                                                                public void callBack(Object sender, int requestCode) {
                                                                    finishAffinity();
                                                                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                                                                }
                                                            });
                                                }
                                            });
                                }
                            }
                        });
                        // This analytics event is sent right after excuteDownload is called.
                        AppController.sendAnalyticTrongTrang("Download jakim data");
                    }
                }).addOnFailureListener(new OnFailureListener() {
            // A failure to get the download URL leads to the same error dialog and restart as a
            // failed download.
            @Override
            public void onFailure(@NonNull Exception exception) {
                // Handle any errors
                API_AlertDialog.showAlertDialog(MainActivity.this, "",
                        "Download error. Please check the internet connection and try again.", "Ok", "", false, new Idelegate() {
                            @Override
                            public void callBack(Object sender, int requestCode) {
                                finishAffinity();
                                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                            }
                        });
            }
        });
    }

    /**
     * Retries of Storage operations are capped at 5000 ms. The text file's content becomes
     * KEY_QUANGCAO in the default preferences: the trimmed text equal to "admob" stores true, and
     * any other text stores false. If the read fails, the stored value is left as it was.
     */
    void DuyLH_configData() {
        storage = FirebaseStorage.getInstance();
        storage.setMaxOperationRetryTimeMillis(5000);
        storageRef = storage.getReference();
        storageRef.child("quangcao/waktusolat_qc.txt").getBytes(Long.MAX_VALUE).addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {
                try {
                    String qc = new String(bytes, "utf-8");
                    // Line breaks are stripped before trim(), so "admob\r\n" becomes "admob" and
                    // stores true. The comparison is case-sensitive, so "Admob" stores false.
                    qc = qc.replace("\n", "").replace("\r", "").trim();
                    if (qc.equals("admob"))
                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                                .edit().putBoolean(MyAdmobController.KEY_QUANGCAO, true).commit();
                    else
                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                                .edit().putBoolean(MyAdmobController.KEY_QUANGCAO, false).commit();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
            }
        });
    }

    /**
     * Developer mode is enabled just before the check, so the check below is true and
     * cacheExpiration drops to 0. Each call therefore asks the service for fresh values. Only a
     * successful fetch changes anything.
     */
    void getRemoteConfigs() {
        final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(true)
                .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);

        long cacheExpiration = 3600; // 1 hour in seconds.
        // If your app is using developer mode, cacheExpiration is set to 0, so each fetch will
        // retrieve values from the service.
        if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }
        mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            // The fetched values are activated first so that the reads below
                            // return them rather than the earlier set.
                            mFirebaseRemoteConfig.activateFetched();
                            // The flag is kept both in MyGlobal and in the "qc_full" preference.
                            MyGlobal.isShowQcFull = mFirebaseRemoteConfig.getBoolean("solat_qc_full");
                            PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                                    .edit().putBoolean("qc_full", MyGlobal.isShowQcFull).commit();
                            //cap nhat ban update
                            if (mFirebaseRemoteConfig.getBoolean("solat_update")) {
                                long versioncode = mFirebaseRemoteConfig.getLong("solat_update_vercode");
                                // The update dialog appears when the installed version code is at
                                // or below the remote one. For example, installed 40 with remote
                                // 40 shows it, and installed 41 with remote 40 does not.
                                if (MyDeviceInfo.getVersionCode(getApplicationContext()) <= versioncode) {
                                    String mess = mFirebaseRemoteConfig.getString("solat_mess_update");
                                    // A null or empty remote message falls back to the built-in
                                    // text.
                                    if (mess == null || mess.equals(""))
                                        mess = "Please update to the latest app version";
                                    API_AlertDialog.showAlertDialog(MainActivity.this, "Update",
                                            mess, "Update", "Quit", false, new Idelegate() {
                                                @Override
                                                public void callBack(Object sender, int requestCode) {
                                                    // "ok" opens the rating/store page through
                                                    // InfoActivity.rateapp. Any other sender, which
                                                    // comes from Quit, closes this screen.
                                                    if (String.valueOf(sender).equals("ok"))
                                                        InfoActivity.rateapp(MainActivity.this);
                                                    else
                                                        finish();
                                                }
                                            });
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Refreshes the date text only once its view is bound. It always refreshes the grid through
     * apdapterGridViewMain, which must already exist.
     */
    public void xulyDisplayGraphicTheoNgonngu() {
        if (tvNgayDuonglich != null) {
            NgayDuongLich ngayduong = NgayDuongLich.getDateTimeModelFromMillis(System.currentTimeMillis());
            String ngay = NgayDuongLich.getTextNgayDuonglich(ngayduong);
            tvNgayDuonglich.setText(ngay);
        }
        apdapterGridViewMain.setDataByLanguage();
        apdapterGridViewMain.notifyDataSetChanged();

    }

    /**
     * Wires the toolbar location, notification and share buttons, then refreshes the date text and
     * grid graphics.
     */
    void XulySaukhiCoLocation() {
        XulyChonLocation();
        XulyHienthiIconNotificationvaOnClickvaoThietlap();
        findViewById(R.id.toolbar_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);
                Intent i = new Intent(getApplicationContext(), ShareAndRatingActivity.class);
                startActivity(i);
            }
        });
        xulyDisplayGraphicTheoNgonngu();
    }

    /**
     * Shows the notification icon of the setting in userSetting.phiencaunguyens whose ten equals
     * the next prayer's name. The drawable's name is "home_" plus getTenIconThongbao(). If no
     * entry matches, the icon stays as it was.
     */
    void XulyHienthiIconNotificationvaOnClickvaoThietlap() {
        ImageView imgSetthongbao = (ImageView) findViewById(R.id.toolbar_setthongbao);
        //hien thi dung cac buoi
        ThietlapPhienCaunguyenModel currentTLPhienmoi = new ThietlapPhienCaunguyenModel();
        DemnguocPhiencaunguyenModel modelPhienmoi = DemnguocPhiencaunguyenModel.getThongtinPhiensaptoi(this);
        for (ThietlapPhienCaunguyenModel m : MyGlobal.userSetting.phiencaunguyens) {
            if (m.ten.equals(modelPhienmoi.sTenphiensaptoi)) {
                imgSetthongbao.setImageResource(ResourceUtils.getResIdFromName("home_" + m.getTenIconThongbao(), "drawable", getApplicationContext()));
                currentTLPhienmoi.update(m);
                break;
            }
        }
        imgSetthongbao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent in = new Intent(getApplicationContext(), ThietlapNotificationPrayerTime.class);
                //truyen gia tri hien tai sang
                //Xac dinh lai currentTLPhienmoi
                DemnguocPhiencaunguyenModel modelPhienmoi = DemnguocPhiencaunguyenModel.getThongtinPhiensaptoi(MainActivity.this);
                ImageView imgSetthongbao = (ImageView) findViewById(R.id.toolbar_setthongbao);
                ThietlapPhienCaunguyenModel currentTLPhienmoi = new ThietlapPhienCaunguyenModel();
                for (ThietlapPhienCaunguyenModel m : MyGlobal.userSetting.phiencaunguyens) {
                    if (m.ten.equals(modelPhienmoi.sTenphiensaptoi)) {
                        imgSetthongbao.setImageResource(ResourceUtils.getResIdFromName("home_" + m.getTenIconThongbao(), "drawable", getApplicationContext()));
                        currentTLPhienmoi.update(m);
                        break;
                    }
                }
                // If nothing matched, a newly constructed model is sent. The chosen setting comes
                // back under REQUEST_tothietlapNotifications.
                in.putExtra("data", currentTLPhienmoi);
                MyAdmobController.showAdsFullBeforeDoAction(MainActivity.this, new Idelegate() {
                    @Override
                    public void callBack(Object sender, int requestCode) {
                        startActivityForResult(in, REQUEST_tothietlapNotifications);
                    }
                });
            }
        });
    }

    void XulyChonLocation() {
        //image de chon vi tri
        findViewById(R.id.home_imglocation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);
                MyDialogChooseLocation.batDialogChonLocation(MainActivity.this, true);
            }
        });
    }

    /**
     * Binds the location and next-prayer views, then the two date views.
     */
    void mapViewsVaParseDulieulenViews() {
        tvUserLocation = (TextView) findViewById(R.id.home_tvlocation);
        tvNextPrayerTime = (TextView) findViewById(R.id.home_tvnextprayer_time);
        tvNextPrayerTimeleft = (TextView) findViewById(R.id.home_tvnextprayer_timeleft);
        tvNextPrayerTitle = (TextView) findViewById(R.id.home_tvnextprayer_title);
        imgBuoitrongngay = (ImageView) findViewById(R.id.home_layout_anh);

        mapViewsVaSetTextLich();
    }

    /**
     * Both date texts come from one model of the current time: the first view shows its formatted
     * text, and the second shows the text NgayLichHg derives from that model.
     */
    void mapViewsVaSetTextLich() {

        tvNgayDuonglich = (TextView) findViewById(R.id.toolbar_tvngayduonglich);
        tvNgayLichhoigiao = (TextView) findViewById(R.id.toolbar_tvngaylichhoigiao);
        NgayDuongLich ngayduong = NgayDuongLich.getDateTimeModelFromMillis(System.currentTimeMillis());
        tvNgayDuonglich.setText(NgayDuongLich.getTextNgayDuonglich(ngayduong));
        tvNgayLichhoigiao.setText(NgayLichHg.getTextNgayHoigiaoFromNgayDuong(ngayduong));

    }

    /**
     * The progress view stays visible until a fix arrives or the city chooser returns.
     */
    void GetUserLocationvaParseMotsoGiaodientheoUserLocation() {
        progressGetUserLocation = findViewById(R.id.progress_getuserlocation);
        progressGetUserLocation.setVisibility(View.VISIBLE);
        CheckLocationProviderAndPromptEnable();
    }

    /**
     * With GPS hardware, "gps" must be among the allowed providers and a network must be
     * available. Without GPS hardware, location services only need to be enabled. Permission is
     * requested only when both fine and coarse location are missing, so holding either one
     * continues straight to GetAndStoreUserLocation.
     */
    void CheckLocationProviderAndPromptEnable() {

        // contains("gps") is a substring test on the comma-separated provider list held in this
        // setting.
        String allowedLocationProviders = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

        if (MyDeviceInfo.deviceHasGPSHardware(getApplicationContext())) {
            if (allowedLocationProviders.contains("gps") && CheckInternet.isNetworkAvailable(getApplicationContext())) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 127);
                } else
                    GetAndStoreUserLocation();
            } else
                promptEnableLocationProvider("You need to enable GPS and internet connection for first time to use this application");

        } else {// co thi phai luon bat location len moi chay dc service
            if (!MyDeviceInfo.isLocationEnabled(getApplicationContext()))
                promptEnableLocationProvider("You need to enable Location Services for first time to use this application");
            else {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 127);
                } else
                    GetAndStoreUserLocation();
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must choose. Ok opens the system location
     * settings, and their return is handled under REQUEST_enable_locationprovider. Cancel goes to
     * manual city selection.
     */
    void promptEnableLocationProvider(String mess) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(mess);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Launching settings to enable location service
                Intent callGPSSettingIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(callGPSSettingIntent, REQUEST_enable_locationprovider);
                dialog.cancel();
            }
        });
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                chuyenTrangCountryCity_MessSetLocation();
                dialog.cancel();
            }
        });


        alertDialogBuilder.show();
    }

    /**
     * mHelper sees every result first, and a result it consumes goes no further. On return from
     * the location settings the checks from CheckLocationProviderAndPromptEnable run again, but a
     * failed check now goes straight to the city chooser instead of prompting again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            if (requestCode == REQUEST_enable_locationprovider) {//resultCode ko co ket qua tra ve
                String allowedLocationProviders = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
                if (MyDeviceInfo.deviceHasGPSHardware(getApplicationContext())) {
                    if (allowedLocationProviders.contains("gps") && CheckInternet.isNetworkAvailable(getApplicationContext())) {
                        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 127);
                        } else
                            GetAndStoreUserLocation();
                    } else
                        chuyenTrangCountryCity_MessSetLocation();
                } else {// co thi phai luon bat location len moi chay dc service
                    if (!MyDeviceInfo.isLocationEnabled(getApplicationContext()))
                        chuyenTrangCountryCity_MessSetLocation();
                    else {
                        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 127);
                        } else
                            GetAndStoreUserLocation();
                    }
                }
            } else if (requestCode == REQUEST_country_city) {
                // The progress view is hidden on every return from the city chooser, including a
                // back press, which changes nothing else.
                if (progressGetUserLocation != null) progressGetUserLocation.setVisibility(View.GONE);
                if (resultCode == Country_CityActivity.RESULT_choncity) {
                    CityModel temp = (CityModel) data.getSerializableExtra("city_selected");
                    MyGlobal.userSetting.choosed_location.updateByNewLatLong(temp.lat, temp.lon, getApplicationContext());
                    // The address is stored as "city, country", for example "Kuala Lumpur,
                    // Malaysia".
                    MyGlobal.userSetting.choosed_location.address = temp.ten + ", " + temp.country_name;
                    MyGlobal.saveUserSettings(getApplicationContext());
                    parseMotsoGiaodientheoUserLocation();
                    XulyHienthiIconNotificationvaOnClickvaoThietlap();
                } else if (resultCode == Country_CityActivity.RESULT_getuserlocation) {
                    GetUserLocationvaParseMotsoGiaodientheoUserLocation();
                }
            } else if (requestCode == REQUEST_tosetting) {
                // After settings change, the times, language graphics and notification icon are
                // all recomputed, and then the rate prompt may show. The other result asks for a
                // new device fix.
                if (resultCode == SettingActivity.RESULT_tinhtoanvaparselaigiaodien) {
                    parseMotsoGiaodientheoUserLocation();
                    xulyDisplayGraphicTheoNgonngu();
                    XulyHienthiIconNotificationvaOnClickvaoThietlap();
                    InfoActivity.hoiRateApp(this);
                } else if (resultCode == SettingActivity.RESULT_getlaiuserlocation) {
                    GetUserLocationvaParseMotsoGiaodientheoUserLocation();
                }
            } else if (requestCode == REQUEST_tothietlapNotifications) {
                // The new setting is merged into userSetting and saved. The icon then comes from
                // the returned model. The replacement listener reopens the screen with that same
                // model, without looking up the next prayer again as
                // XulyHienthiIconNotificationvaOnClickvaoThietlap does.
                if (resultCode == ThietlapNotificationPrayerTime.RESULT_thietlapkieuthongbaomoi) {
                    AppController.sendAnalyticTrongTrang("Thay đổi âm báo Push");
                    ThietlapPhienCaunguyenModel temp = (ThietlapPhienCaunguyenModel) data.getSerializableExtra("data");
                    MyGlobal.userSetting.capnhatThietlapNotificationsMoi(temp);
                    MyGlobal.saveUserSettings(getApplicationContext());
                    //Cap nhat lai icon
                    ImageView imgSetthongbao = (ImageView) findViewById(R.id.toolbar_setthongbao);
                    imgSetthongbao.setImageResource(ResourceUtils.getResIdFromName("home_" + temp.getTenIconThongbao(), "drawable", getApplicationContext()));
                    imgSetthongbao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyAdmobController.showAdsFullBeforeDoAction(MainActivity.this, new Idelegate() {
                                @Override
                                public void callBack(Object sender, int requestCode) {
                                    Intent i = new Intent(getApplicationContext(), ThietlapNotificationPrayerTime.class);
                                    i.putExtra("data", temp);
                                    startActivityForResult(i, REQUEST_tothietlapNotifications);
                                }
                            });
                        }
                    });

                    InfoActivity.hoiRateApp(this);
                }
            } else if (requestCode == REQUEST_to_prayertimes) {
                XulyHienthiIconNotificationvaOnClickvaoThietlap();
                InfoActivity.hoiRateApp(this);
            } else if (requestCode == REQUEST_hoirate) {
                InfoActivity.hoiRateApp(this);
            }

        }
    }

    /**
     * PermissionUtils receives every result first. Code 127 is the location request; any other
     * code is treated as the start-up request for all permissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionUtils.get(this).onRequestPermissionResult(permissions, grantResults);

        // Only grantResults[0] is checked, which is fine location because it comes first in the
        // requested array. So if fine location is denied but coarse is granted, the user still
        // goes to the city chooser.
        if (requestCode == 127) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                GetAndStoreUserLocation();
            } else {
                //Huy quyen, cho chuyen trang khac chon tay
                chuyenTrangCountryCity_MessSetLocation();
            }
        } else {
            // A refusal closes the app (the toast says why) instead of asking again at once, which
            // looped; the next start asks again.
            if (PermissionUtils.get(this).checkIsGrantAllPermissions(this))
                xulySaukhiDuocCapquyen();
            else
                finish();
        }
    }


    /**
     * View changes are posted with runOnUiThread, while the settings updates between them run on
     * whichever thread delivers gotLocation. Both the chosen and the device location are
     * overwritten by the fix.
     */
    void GetAndStoreUserLocation() {
        MyLocation.LocationResult locationResult = new MyLocation.LocationResult() {
            @Override
            public void gotLocation(final Location loc) {
                AppController.sendAnalyticTrongTrang("Thay đổi địa điểm người dùng");
                MainActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        //tat view doi dang get location
                        if (progressGetUserLocation != null)
                            progressGetUserLocation.setVisibility(View.GONE);
                    }
                });

                // Without a fix, both locations become 0,0 and cityName becomes "Not found". The
                // check below and the zero-latitude test in xulySaukhiCoJakimData both read those
                // values as no location.
                if (loc != null) {
                    double lat = loc.getLatitude();
                    double longi = loc.getLongitude();
                    MyGlobal.userSetting.choosed_location.updateByNewLatLong(lat, longi, getApplicationContext());
                    MyGlobal.userSetting.user_location.updateByNewLatLong(lat, longi, getApplicationContext());
                    MyGlobal.userSetting.user_location.getCityName(getApplicationContext());
                } else {
                    MyGlobal.userSetting.choosed_location.updateByNewLatLong(0, 0, getApplicationContext());
                    MyGlobal.userSetting.user_location.updateByNewLatLong(0, 0, getApplicationContext());
                    MyGlobal.userSetting.user_location.cityName = "Not found";
                }
                //save lai userlocation
                MyGlobal.saveUserSettings(getApplicationContext());
                MainActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        parseMotsoGiaodientheoUserLocation();
                        // Both a missing fix and a fix whose city lookup left "Not found"
                        // (compared ignoring case) send the user to choose a city by hand.
                        if (loc == null || MyGlobal.userSetting.user_location.cityName.equalsIgnoreCase("Not found")) {
                            //khong nhan duoc vi tri, cho chuyen trang khac chon tay
                            chuyenTrangCountryCity_MessSetLocation();
                        }
                    }
                });
            }
        };
        myLocation = new MyLocation(MainActivity.this);
        myLocation.getLocation(MainActivity.this, locationResult);
    }


    /**
     * Opens Country_CityActivity at its country screen, with mess_chonlocation set to 1. The
     * result is handled under REQUEST_country_city.
     */
    private void chuyenTrangCountryCity_MessSetLocation() {
        Intent i = new Intent(getApplicationContext(), Country_CityActivity.class);
        i.putExtra("giaodien", Country_CityActivity.GDIEN_country);
        i.putExtra("mess_chonlocation", 1);
        startActivityForResult(i, REQUEST_country_city);
    }


    /**
     * The address is cut to 30 characters plus "...", so a 35-character address shows as 33
     * characters. The date views and the countdown are then refreshed, so all views must already
     * be bound.
     */
    void parseMotsoGiaodientheoUserLocation() {
        String location = MyGlobal.userSetting.choosed_location.address;
        if (location.length() > 30) location = location.substring(0, 30) + "...";
        tvUserLocation.setText(location);
        //parse date time du lich + am lich horigiao
        NgayDuongLich ngayduong = NgayDuongLich.getDateTimeModelFromMillis(System.currentTimeMillis());
        tvNgayDuonglich.setText(NgayDuongLich.getTextNgayDuonglich(ngayduong));
        tvNgayLichhoigiao.setText(NgayLichHg.getTextNgayHoigiaoFromNgayDuong(ngayduong));

        //hien thi dem nguoc phien ca nguyen sap toi
        TinhvaHienthiDemnguocPhiensaptoi();
    }

    /**
     * Restarts the countdown from the model's remaining hours and shows the next prayer's name and
     * time. The image depends on the name: OP_0 to OP_2 and any unmatched name use home_buoisang,
     * OP_3 uses home_buoitrua, OP_4 and OP_5 use home_buoichieu, and OP_6 uses home_buoitoi.
     */
    void TinhvaHienthiDemnguocPhiensaptoi() {
        DemnguocPhiencaunguyenModel modelPhienmoi = DemnguocPhiencaunguyenModel.getThongtinPhiensaptoi(this);
        startHienthiDemnguoc(modelPhienmoi.dGioconlai);

        tvNextPrayerTitle.setText(modelPhienmoi.sTenphiensaptoi);
        tvNextPrayerTime.setText(modelPhienmoi.sGiophiensaptoi);

        //mac dinh la buoi sang
        if (modelPhienmoi.sTenphiensaptoi.equals(ThietlapPhienCaunguyenModel.PRAYER_OP_0)
                || modelPhienmoi.sTenphiensaptoi.equals(ThietlapPhienCaunguyenModel.PRAYER_OP_1)
                || modelPhienmoi.sTenphiensaptoi.equals(ThietlapPhienCaunguyenModel.PRAYER_OP_2))
            imgBuoitrongngay.setImageResource(R.drawable.home_buoisang);
        else if (modelPhienmoi.sTenphiensaptoi.equals(ThietlapPhienCaunguyenModel.PRAYER_OP_3)) {
            imgBuoitrongngay.setImageResource(R.drawable.home_buoitrua);
        } else if (modelPhienmoi.sTenphiensaptoi.equals(ThietlapPhienCaunguyenModel.PRAYER_OP_4)
                || modelPhienmoi.sTenphiensaptoi.equals(ThietlapPhienCaunguyenModel.PRAYER_OP_5)) {
            imgBuoitrongngay.setImageResource(R.drawable.home_buoichieu);
        } else if (modelPhienmoi.sTenphiensaptoi.equals(ThietlapPhienCaunguyenModel.PRAYER_OP_6)) {
            imgBuoitrongngay.setImageResource(R.drawable.home_buoitoi);
        } else imgBuoitrongngay.setImageResource(R.drawable.home_buoisang);

    }

    void startHienthiDemnguoc(double gioconlai) {
        BatdauTinhgio(gioconlai);
    }

    /**
     * Records the start time, removes the previous runnable and posts a new one. The first tick
     * comes 1000 ms later, so the remaining-time text changes only after a second.
     */
    void BatdauTinhgio(double gioconlai) {
        giobatdau = System.currentTimeMillis();
        //Thiet lap dem ngui 1; giay 1 lan
        if (rhienthidemnguoc != null)
            uiHandler.removeCallbacks(rhienthidemnguoc);
        rhienthidemnguoc = new rHienthiDemnguocPhiensaptoi(gioconlai);
        uiHandler.postDelayed(rhienthidemnguoc, 1000);
    }

    /**
     * Removes only the runnable now stored in rhienthidemnguoc. The delayed switch to the next
     * prayer is cleared only by onDestroy's removeCallbacksAndMessages.
     */
    void cancelTimerDemnguocPhiensaptoi() {
        uiHandler.removeCallbacks(rhienthidemnguoc);
    }

    //thread update demnguoc phiencaunguyen sap toi
    class rHienthiDemnguocPhiensaptoi implements Runnable {
        long msLefts = 0;

        public rHienthiDemnguocPhiensaptoi(double muonGioConLai) {
            // Converts hours to milliseconds, so 1.5 hours gives 5,400,000 ms. The cast drops any
            // fraction of a millisecond.
            msLefts = (long) (muonGioConLai * 3600 * 1000);
        }

        @Override
        public void run() {
            // Elapsed time is measured from giobatdau rather than by counting ticks, so a late
            // tick does not add drift. For example, with 5,400,000 ms and 2,000 ms elapsed, the
            // text shows 5,398,000 ms.
            long timeElap = System.currentTimeMillis() - giobatdau;
            long timeLeft = msLefts - timeElap;
            tvNextPrayerTimeleft.setText(Convert.getTimeTroiFromMillis(timeLeft));
            // At zero or below, this chain stops, and after timeTinhchinhgiua2Phien the next
            // prayer and its icon are recomputed, which starts a new chain through BatdauTinhgio.
            // Otherwise the runnable posts itself again every 400 ms, so the text lags the real
            // remaining time by less than half a second.
            if (timeLeft <= 0) {
                //cho chay thread phien sau
                MainActivity.this.cancelTimerDemnguocPhiensaptoi();
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TinhvaHienthiDemnguocPhiensaptoi();
                        XulyHienthiIconNotificationvaOnClickvaoThietlap();//de cap nhat icon cho phien moi
                    }
                }, timeTinhchinhgiua2Phien);
            } else
                uiHandler.postDelayed(this, 400);
        }
    }


    /**
     * The positions follow the order of g_images. Items 1, 2, 3, 4, 6 and 9 need a network: when
     * offline they show a toast and return early, which also skips loadQCFull. Screens started for
     * a result come back to onActivityResult, and a position outside 0–11 starts nothing.
     */
    public void HomeMenuOnClick(final int position) {

        switch (position) {
            case 0://prayer time
                startActivityForResult(new Intent(getApplicationContext(), PrayerTimeActivity.class), REQUEST_to_prayertimes);
                break;
            case 1://compass
                if (!CheckInternet.isNetworkAvailable(getApplicationContext())) {
                    ToastUtils.showToast(GlobalResources.REQUIRE_INTERNET, getApplicationContext());
                    return;
                }
                startActivity(new Intent(getApplicationContext(), QiblaCompassActivity.class));
                break;
            case 2://the Quran
                if (!CheckInternet.isNetworkAvailable(getApplicationContext())) {
                    ToastUtils.showToast(GlobalResources.REQUIRE_INTERNET, getApplicationContext());
                    return;
                }
                // The extra is 2 when the user setting is English and 1 otherwise. Returning from
                // this screen only triggers the rate prompt.
                Intent i = new Intent(getApplicationContext(), QuranSplashActivity.class);
                if (MyGlobal.userSetting.isEnglish())
                    i.putExtra("language", 2);
                else i.putExtra("language", 1);
                startActivityForResult(i, REQUEST_hoirate);
                break;
            case 3://islamic calendar
                if (!CheckInternet.isNetworkAvailable(getApplicationContext())) {
                    ToastUtils.showToast(GlobalResources.REQUIRE_INTERNET, getApplicationContext());
                    return;
                }
                startActivity(new Intent(getApplicationContext(), HijriMainActivity.class));
                break;
            case 4:// Muslim community
                if (!CheckInternet.isNetworkAvailable(getApplicationContext())) {
                    ToastUtils.showToast(GlobalResources.REQUIRE_INTERNET, getApplicationContext());
                    return;
                }
                startActivity(new Intent(getApplicationContext(), MXHLoginActivity.class));
                break;
            case 5://hisnu l muslim
                startActivityForResult(new
                        Intent(getApplicationContext(), WelverexActivity.class), REQUEST_hoirate);
                break;

            case 6://mosque finder
                if (!CheckInternet.isNetworkAvailable(getApplicationContext())) {
                    ToastUtils.showToast(GlobalResources.REQUIRE_INTERNET, getApplicationContext());
                    return;
                }
                startActivityForResult(new
                        Intent(getApplicationContext(), HalalActivity.class), REQUEST_hoirate);
                break;

            case 7://Tasbeeh
                startActivity(new Intent(getApplicationContext(), Zirk_TasbeehMain.class));
                break;
            case 8://Names of Allah
                startActivity(new Intent(getApplicationContext(), PriteZaActivity.class));
                break;
            case 9://Weather
                if (!CheckInternet.isNetworkAvailable(getApplicationContext())) {
                    ToastUtils.showToast(GlobalResources.REQUIRE_INTERNET, getApplicationContext());
                    return;
                }
                startActivity(new Intent(getApplicationContext(), WeatherActivity.class));
                break;
            case 10://Setting
                startActivityForResult(new Intent(getApplicationContext(), SettingActivity.class), REQUEST_tosetting);
                break;
            case 11://Infomation
                startActivity(new Intent(getApplicationContext(), InfoActivity.class));
                break;
        }
        //quang cao full man hinh
        loadQCFull(MainActivity.this);
    }

    /**
     * Starts the given intent for a result with the given request code; its body contains no ad
     * step.
     */
    public static void loadQCFullSaudoMoActivitymoi(Activity ac, Intent i, int reqCode) {
        ac.startActivityForResult(i, reqCode);
    }

    public static void loadQCFull(Context ac) {
        //bo quang cao
    }

}
