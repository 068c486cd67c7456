/*
 * Builds a settings screen that reads and edits the shared MyGlobal.userSetting object and saves
 * it with MyGlobal.saveUserSettings after each change. onCreate sets up the notification,
 * prayer-time, Quran and halal sections, the prayer labels and the location chooser. Several rows
 * first show an interstitial ad through MyAdmobController.showAdsFullBeforeDoAction, then open
 * another activity; results from those activities return to onActivityResult, keyed by request
 * code. Any change that affects prayer times records a code in _resultCode, and onBackPressed
 * passes that code back to the caller through setResult. The list dialogs built in
 * prayerTimeSettingsClick use AdapterLv to mark the option that is currently chosen.
 */
package minevia.quranandmuslim_malay;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import app.countryandcity.CityModel;
import app.countryandcity.Country_CityActivity;
import app.prayertime.ThietlapNotificationPrayerTime;
import app.quran.QuranCommonResources;
import app.quran.QuranUserSettingActivity;
import app.lorrilor.InputTinhPrayTimeModel;
import app.lorrilor.MyGlobal;
import app.lorrilor.ThietlapPhienCaunguyenModel;
import app.lorrilor.LorriLor;
import app.utils.MyEffect;
import app.utils.ResourceUtils;

import com.daltalor.mylibrary.Idelegate;
import com.daltalor.mylibrary.MyAdmobController;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class SettingActivity extends AppCompatActivity{

    /**
     * Result codes this screen hands back to its caller. RESULT_tinhtoanvaparselaigiaodien is set
     * after any change to time format, calculation, location, adjustment or notification settings.
     * RESULT_getlaiuserlocation is set when the city picker returns RESULT_getuserlocation.
     */
    public static int RESULT_tinhtoanvaparselaigiaodien = 67;
    public static int RESULT_getlaiuserlocation = 68;
    public static int RESULT_setngonngu = 69;

    /**
     * Request codes tell onActivityResult which child activity is returning, so they must stay
     * distinct from each other and from REQUEST_tothietlapNotifications.
     */
    int REQUEST_country_city=111;
    int REQUEST_minutes_adj=121;

    //cho mục settings cũ
    int _resultCode = 0;
    /**
     * Tags for the list dialog in prayerTimeSettingsClick. Each tag goes to AdapterLv and to the
     * item click listener, which both use it to decide which setting a row reads or writes. A
     * typeSetting of 0 matches none of them.
     */
    int CALCU_method = 1;
    int JUZ_method = 2;
    int HIJRI_adjust = 3;
    int PRAYER_NAMES = 4;


    int REQUEST_tothietlapNotifications=567;
    /**
     * Kept as fields because they are set in XulySettingNotifications and redrawn later by
     * hienthiGiaodienThietlapPhiencaunguyen, including from onActivityResult.
     */
    ImageView fair_img, dhuru_img, ars_img, maghrib_img, isha_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView and before any section reads MyGlobal.userSetting.
        MyGlobal.checkRealease_getlaiSetting(getApplicationContext());

        setContentView(R.layout.setting);

        TextView tv_title = (TextView) findViewById(R.id.toolbar_title);
        // The English word "Settings" is passed to MyGlobal.getDichSangTiengChonTuTiengAnh, and
        // its result becomes the toolbar title.
        tv_title.setText(MyGlobal.getDichSangTiengChonTuTiengAnh("Settings"));

        ActivityUtils.listenOnToolbarBackPressed(this);

        AppController.sendAnalyticMoTrang("Vào Settings");

        // XulySettingNotifications must run before anything calls
        // hienthiGiaodienThietlapPhiencaunguyen, because it assigns the five icon fields that
        // method draws into.
        XulySettingNotifications();
        XulySettingPrayerTimes();
        XulySettingQuran();
        XulySettingHalals();
        MyAdmobController.HienThiQCBanner(this);
        hienthiTheoLanguages();

        // set choose location
        findViewById(R.id.choose_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyEffect.playClickedEffect(view);
                MyDialogChooseLocation.batDialogChonLocation(SettingActivity.this,true);
            }
        });
    }
    private void hienthiTheoLanguages() {
        TextView tv_prayer_1 = (TextView) findViewById(R.id.tv_prayer_1);
        TextView tv_prayer_2 = (TextView) findViewById(R.id.tv_prayer_2);
        TextView tv_prayer_3 = (TextView) findViewById(R.id.tv_prayer_3);
        TextView tv_prayer_4 = (TextView) findViewById(R.id.tv_prayer_4);
        TextView tv_prayer_5 = (TextView) findViewById(R.id.tv_prayer_5);

        // The labels use PRAYER_OP_1 and then 3 to 6, skipping 2. This matches the list indices 0,
        // 2, 3, 4, 5 (1, 3, 4, 5, 6 when Imsak leads the list) used for the five notification
        // rows and icons below, where Sunrise is never shown.
        tv_prayer_1.setText(ThietlapPhienCaunguyenModel.PRAYER_OP_1);
        tv_prayer_2.setText(ThietlapPhienCaunguyenModel.PRAYER_OP_3);
        tv_prayer_3.setText(ThietlapPhienCaunguyenModel.PRAYER_OP_4);
        tv_prayer_4.setText(ThietlapPhienCaunguyenModel.PRAYER_OP_5);
        tv_prayer_5.setText(ThietlapPhienCaunguyenModel.PRAYER_OP_6);
    }
    /**
     * Shows the active halal distance unit in orange and the other in gray. Any stored value other
     * than HALAL_unit_km shows miles as active. A tap updates the colors, stores the unit and
     * saves at once. _resultCode is not touched, so the caller is not told about a unit change.
     */
    void XulySettingHalals() {

        final TextView halal_mosques_km = (TextView) findViewById(R.id.halal_mosques_km);
        final TextView halal_mosques_mi = (TextView) findViewById(R.id.halal_mosques_mi);

        if (MyGlobal.userSetting.halalUnit.equals(LorriLor.HALAL_unit_km)) {
            halal_mosques_km.setTextColor(getResources().getColor(R.color.txt_orange_dam));
            halal_mosques_mi.setTextColor(getResources().getColor(R.color.txt_gray));
        } else {
            halal_mosques_km.setTextColor(getResources().getColor(R.color.txt_gray));
            halal_mosques_mi.setTextColor(getResources().getColor(R.color.txt_orange_dam));
        }

        halal_mosques_km.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                halal_mosques_km.setTextColor(getResources().getColor(R.color.txt_orange_dam));
                halal_mosques_mi.setTextColor(getResources().getColor(R.color.txt_gray));
                MyGlobal.userSetting.halalUnit = LorriLor.HALAL_unit_km;
                MyGlobal.saveUserSettings(getApplicationContext());
            }
        });

        halal_mosques_mi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                halal_mosques_km.setTextColor(getResources().getColor(R.color.txt_gray));
                halal_mosques_mi.setTextColor(getResources().getColor(R.color.txt_orange_dam));
                MyGlobal.userSetting.halalUnit = LorriLor.HALAL_unit_mi;
                MyGlobal.saveUserSettings(getApplicationContext());
            }
        });
    }
    /**
     * QuranCommonResources.khoitao runs before QuranUserSettingActivity starts. The activity is
     * started without a request code, so this screen reads no result from it.
     */
    void XulySettingQuran() {

        findViewById(R.id.quran_text_audio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hien thi ads truoc khi chuyen qua trang khac
                MyAdmobController.showAdsFullBeforeDoAction(SettingActivity.this, new Idelegate() {
                    @Override
                    public void callBack(Object data, int vitri) {
                        QuranCommonResources.khoitao(getApplicationContext());
                        Intent i= new Intent(getApplicationContext(),QuranUserSettingActivity.class);
                        startActivity(i);
                    }
                });


            }
        });

    }

    /**
     * Sets up the time format switch and the location and minute-adjustment rows.
     */
    void XulySettingPrayerTimes(){
        final View minutes_adjust= findViewById(R.id.minutes_adjust);
        final Switch hour24_switch = (Switch) findViewById(R.id.hour24_switch);
        final View v_change_location = findViewById(R.id.change_location);

        // The time format, calculation method, juristic method and minute-adjustment rows stay
        // visible only when isMethodOtherCountry() is true.
        if (!MyGlobal.userSetting.isMethodOtherCountry()){
            findViewById(R.id.v_set_timeformat).setVisibility(View.GONE);
            findViewById(R.id.calcu_method).setVisibility(View.GONE);
            findViewById(R.id.juristic_method).setVisibility(View.GONE);
            minutes_adjust.setVisibility(View.GONE);
        }


        // timeFormat 0 means the 24-hour switch is on, and any other stored value shows it off.
        // The listener below only ever writes 0 or 1.
        if (MyGlobal.userSetting.inputTinhPrayTime.timeFormat == 0) {
            hour24_switch.setChecked(true);
        }
        else{
            hour24_switch.setChecked(false);
        }
        // The listener is attached after setChecked, so setting the initial state neither saves
        // nor changes _resultCode.
        hour24_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked) {
                    MyGlobal.userSetting.inputTinhPrayTime.timeFormat = 0;
                }
                else{
                    MyGlobal.userSetting.inputTinhPrayTime.timeFormat = 1;
                }
                MyGlobal.saveUserSettings(getApplicationContext());
                _resultCode= RESULT_tinhtoanvaparselaigiaodien;
            }
        });

        // set dia diem
        v_change_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyEffect.playClickedEffect(view);

                // hien thi ads truoc khi chuyen qua trang khac
                MyAdmobController.showAdsFullBeforeDoAction(SettingActivity.this, new Idelegate() {
                    @Override
                    public void callBack(Object data, int vitri) {
                        Intent i = new Intent(getApplicationContext(), Country_CityActivity.class);
                        // Opens the picker on its country screen. The chosen city, or a request
                        // for the user's own location, comes back to onActivityResult under
                        // REQUEST_country_city.
                        i.putExtra("giaodien",Country_CityActivity.GDIEN_country);
                        startActivityForResult(i, REQUEST_country_city);
                    }
                });
            }
        });

        // set adjust
        minutes_adjust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MyEffect.playClickedEffect(view);

                // hien thi ads truoc khi chuyen qua trang khac
                MyAdmobController.showAdsFullBeforeDoAction(SettingActivity.this, new Idelegate() {
                    @Override
                    public void callBack(Object data, int vitri) {

                        // The adjustment screen saves its own values. Only its
                        // RESULT_changesetting result changes _resultCode here.
                        Intent i= new Intent(getApplicationContext(),SettingPrayTimeMinutesAdjActivity.class);
                        startActivityForResult(i,REQUEST_minutes_adj);
                    }
                });

            }
        });
    }

    /**
     * Opens one list dialog for whichever of the four rows was clicked, choosing the title,
     * entries and tag from the view id. The dialog is shown before its list is filled. Picking an
     * entry writes the matching setting, marks _resultCode, saves and closes the dialog.
     */
    public void prayerTimeSettingsClick(View view) {
        MyEffect.playClickedEffect(view);

        final Dialog dialog = new Dialog(SettingActivity.this, android.R.style.Theme_Holo_Light_Dialog);
        dialog.setContentView(R.layout.dialog_listview);

        dialog.show();

        // danh sach listview
        ListView lv = (ListView) dialog.findViewById(R.id.listview);
        int typeSetting = 0;
        String[] data = null;

        switch (view.getId()) {

            case R.id.calcu_method:
                dialog.setTitle("Calculation Method");

                // Each entry is a method name, a newline, then a description.
                // AdapterLv.isItemSelected compares only the part before the newline with
                // getTenPhuongthucTinh(), so that part must match the stored method's name.
                data = new String[]{InputTinhPrayTimeModel.PRAYER_FUNC_MWL + "\n" + InputTinhPrayTimeModel.PRAYER_DES_FUNC_MWL,
                        InputTinhPrayTimeModel.PRAYER_FUNC_ISNA + "\n" + InputTinhPrayTimeModel.PRAYER_DES_FUNC_ISNA,
                        InputTinhPrayTimeModel.PRAYER_FUNC_EGYPT + "\n" + InputTinhPrayTimeModel.PRAYER_DES_FUNC_EGYPT,
                        InputTinhPrayTimeModel.PRAYER_FUNC_MAKKAH + "\n" + InputTinhPrayTimeModel.PRAYER_DES_FUNC_MAKKAH,
                        InputTinhPrayTimeModel.PRAYER_FUNC_KARACHI + "\n" + InputTinhPrayTimeModel.PRAYER_DES_FUNC_KARACHI,
                        InputTinhPrayTimeModel.PRAYER_FUNC_TEHRAN + "\n" + InputTinhPrayTimeModel.PRAYER_DES_FUNC_TEHRAN};
                typeSetting = CALCU_method;
                AppController.sendAnalyticMoTrang("Setting - Calculation Method");
                break;
            case R.id.juristic_method:
                dialog.setTitle("Juristic Method");
                data = new String[]{"Standard (Shafi, Maliki, Hanabli)",
                        "Hanafi"};
                typeSetting = JUZ_method;
                break;

            case R.id.hijridate_adjust:
                dialog.setTitle("Hijri Date Adjustment");
                // Row i stands for an adjustment of i - 2 days. onItemClick and isItemSelected
                // both depend on this order.
                data = new String[]{"-2 days",
                        "-1 day", " None", "+1 day", "+2 days"};
                typeSetting = HIJRI_adjust;
                break;
            case R.id.prayer_names:
                // The row order is Malay, Indonesian, English. It does not follow the language
                // codes; the click listener maps each row to its code.
                dialog.setTitle("Language");
                data = new String[]{"Bahasa Melayu",
                        "Bahasa Indonesia", "English"};
                typeSetting = PRAYER_NAMES;
                break;
        }


        // The tag goes to the adapter so that each row can check itself against the current
        // setting while it is drawn.
        lv.setAdapter(new AdapterLv(getApplicationContext(), R.layout.common_item_lv_text, R.id.textview, data, typeSetting));

        // Copied into a final local so the anonymous listener can read it.
        final int typeSetting_final = typeSetting;
        // xử lý khi click vào listview

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                if (typeSetting_final == PRAYER_NAMES) {
                    // Row to language code: 0 → 2, 1 → 1, 2 → 3. AdapterLv checks
                    // isBahasaMaylaysia, isBahasaIndo and isEnglish in the same row order.
                    if (position == 0) {
                        MyGlobal.userSetting.setLanguage(2);
                    } else if (position == 1) {
                        MyGlobal.userSetting.setLanguage(1);
                    } else if (position == 2) {
                        MyGlobal.userSetting.setLanguage(3);
                    }
                } else if (typeSetting_final == CALCU_method) {
                    // The list order MWL, ISNA, Egypt, Makkah, Karachi, Tehran maps to stored
                    // codes 3, 2, 5, 4, 1, 6. For example, tapping row 4 (Karachi) stores
                    // calMethod = 1. A position outside 0–5 would leave 0.
                    int fMethod = 0;
                    switch (position) {
                        case 0:
                            fMethod = 3;
                            break;
                        case 1:
                            fMethod = 2;
                            break;
                        case 2:
                            fMethod = 5; //Egypt
                            break;
                        case 3:
                            fMethod = 4; //makkah
                            break;
                        case 4:
                            fMethod = 1; //Karachi
                            break;
                        case 5:
                            fMethod = 6; //teheran
                            break;
                    }
                    MyGlobal.userSetting.inputTinhPrayTime.calMethod = fMethod;
                } else if (typeSetting_final == JUZ_method) {
                    // The row index is stored as is: 0 for Standard, 1 for Hanafi. AdapterLv marks
                    // the row whose index equals calJur.
                    MyGlobal.userSetting.inputTinhPrayTime.calJur = position;
                } else if (typeSetting_final == HIJRI_adjust) {
                    // Position to days: 0 → -2, 1 → -1, 2 → 0, 3 → +1, 4 → +2. For example, "+1
                    // day" at index 3 stores 1. isItemSelected repeats this mapping, so the two
                    // must stay in step.
                    MyGlobal.userSetting.inputTinhngayLichhoigiao.songayAdjusts = position == 0 ? -2 : position == 1 ? -1 : position == 2 ? 0 : position == 3 ? 1 : position == 4 ? 2 : 0;
                }
                // Every pick, including a language change, marks the caller to recalculate and
                // redraw.
                _resultCode = RESULT_tinhtoanvaparselaigiaodien;
                MyGlobal.saveUserSettings(getApplicationContext());
                dialog.dismiss();
            }
        });

    }


    /**
     * Wires the five prayer notification rows. Each row passes one model from
     * userSetting.phiencaunguyens to ThietlapNotificationPrayerTime for editing. The edited model
     * is handled in onActivityResult.
     */
    void XulySettingNotifications(){
        View fair      = findViewById(R.id.fair);
        View dhuru    = findViewById(R.id.dhuru);
        View ars      = findViewById(R.id.ars);
        View maghrib      = findViewById(R.id.maghrib);
        View isha      = findViewById(R.id.isha);

        fair_img      = (ImageView) findViewById(R.id.fair_img);
        dhuru_img    = (ImageView) findViewById(R.id.dhuru_img);
        ars_img      = (ImageView) findViewById(R.id.ars_img);
        maghrib_img      = (ImageView) findViewById(R.id.maghrib_img);
        isha_img      = (ImageView) findViewById(R.id.isha_img);


        hienthiGiaodienThietlapPhiencaunguyen();

        // The list and the Imsak offset are captured once, here, and every row listener uses those
        // captured values.
        final ArrayList<ThietlapPhienCaunguyenModel> thietlaps= MyGlobal.userSetting.phiencaunguyens;
        // 1 when Imsak leads the list (Malaysia, Indonesia), else 0.
        final int imsak = thietlaps.size() - 6;
        fair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyEffect.playClickedEffect(view);

                MyAdmobController.showAdsFullBeforeDoAction(SettingActivity.this, new Idelegate() {
                    @Override
                    public void callBack(Object data, int vitri) {
                        Intent i= new Intent(getApplicationContext(),ThietlapNotificationPrayerTime.class);
                        // Each row sends its model to ThietlapNotificationPrayerTime. The updated
                        // model comes back under the same "data" key in onActivityResult.
                        i.putExtra("data",thietlaps.get(imsak));
                        startActivityForResult(i,REQUEST_tothietlapNotifications);
                    }
                });

            }
        });
        dhuru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MyEffect.playClickedEffect(view);

                MyAdmobController.showAdsFullBeforeDoAction(SettingActivity.this, new Idelegate() {
                    @Override
                    public void callBack(Object data, int vitri) {
                        Intent i= new Intent(getApplicationContext(),ThietlapNotificationPrayerTime.class);
                        // The offset + 2 skips the entry at imsak + 1, which has no row on this
                        // screen.
                        i.putExtra("data",thietlaps.get(imsak + 2));
                        startActivityForResult(i,REQUEST_tothietlapNotifications);
                    }
                });

            }
        });
        ars.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyEffect.playClickedEffect(view);

                MyAdmobController.showAdsFullBeforeDoAction(SettingActivity.this, new Idelegate() {
                    @Override
                    public void callBack(Object data, int vitri) {
                        Intent i= new Intent(getApplicationContext(),ThietlapNotificationPrayerTime.class);
                        i.putExtra("data",thietlaps.get(imsak + 3));
                        startActivityForResult(i,REQUEST_tothietlapNotifications);
                    }
                });

            }
        });
        maghrib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyEffect.playClickedEffect(view);

                MyAdmobController.showAdsFullBeforeDoAction(SettingActivity.this, new Idelegate() {
                    @Override
                    public void callBack(Object data, int vitri) {
                        Intent i= new Intent(getApplicationContext(),ThietlapNotificationPrayerTime.class);
                        i.putExtra("data",thietlaps.get(imsak + 4));
                        startActivityForResult(i,REQUEST_tothietlapNotifications);
                    }
                });

            }
        });
        isha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyEffect.playClickedEffect(view);

                MyAdmobController.showAdsFullBeforeDoAction(SettingActivity.this, new Idelegate() {
                    @Override
                    public void callBack(Object data, int vitri) {
                        Intent i= new Intent(getApplicationContext(),ThietlapNotificationPrayerTime.class);
                        i.putExtra("data",thietlaps.get(imsak + 5));
                        startActivityForResult(i,REQUEST_tothietlapNotifications);
                    }
                });

            }
        });


    }

    /**
     * Handles the three request codes. A result code other than the expected ones leaves the
     * settings and _resultCode as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode== REQUEST_tothietlapNotifications){
            if (resultCode== ThietlapNotificationPrayerTime.RESULT_thietlapkieuthongbaomoi){
                // The edited model is read from the returned intent and handed to
                // capnhatThietlapNotificationsMoi. After saving, the icons are redrawn from
                // userSetting.
                ThietlapPhienCaunguyenModel tl= (ThietlapPhienCaunguyenModel) data.getSerializableExtra("data");
                MyGlobal.userSetting.capnhatThietlapNotificationsMoi(tl);
                MyGlobal.saveUserSettings(getApplicationContext());
                _resultCode= RESULT_tinhtoanvaparselaigiaodien;
                hienthiGiaodienThietlapPhiencaunguyen();
            }
        }else if (requestCode== REQUEST_country_city) {
            if (resultCode == Country_CityActivity.RESULT_choncity) {
                CityModel city = (CityModel) data.getSerializableExtra("city_selected");
                // Moves the stored location to the city's coordinates and builds the address as
                // "name, country". For example, a city "Ipoh" in "Malaysia" gives "Ipoh,
                // Malaysia".
                MyGlobal.userSetting.choosed_location.updateByNewLatLong(city.lat, city.lon, getApplicationContext());
                MyGlobal.userSetting.choosed_location.address = city.ten + ", " + city.country_name;
                // A chosen city's times are calculated, not read from the Malaysian or Indonesian tables.
                MyGlobal.userSetting.setMethodPrayerTime(MyGlobal.OTHER_COUNTRY);
                MyGlobal.saveUserSettings(getApplicationContext());
                _resultCode = RESULT_tinhtoanvaparselaigiaodien;
                // Closes this screen right away, returning RESULT_tinhtoanvaparselaigiaodien to
                // the caller.
                onBackPressed();
            }
            else if(resultCode== Country_CityActivity.RESULT_getuserlocation){
                _resultCode=RESULT_getlaiuserlocation;
                onBackPressed();
            }
        }else if (requestCode==REQUEST_minutes_adj){
            if (resultCode== SettingPrayTimeMinutesAdjActivity.RESULT_changesetting){
                _resultCode=RESULT_tinhtoanvaparselaigiaodien;
            }
        }
    }

    /**
     * Returns the launching intent with the last code stored in _resultCode. If nothing changed,
     * the code is still 0, which equals Activity.RESULT_CANCELED. A later assignment replaces an
     * earlier one: a time-format change followed by a current-location request returns
     * RESULT_getlaiuserlocation. setResult has to come before the base back handling, which
     * finishes the activity.
     */
    @Override
    public void onBackPressed() {
        Intent returnIntent= getIntent();
        setResult(_resultCode,returnIntent);
        doAction_OnBackPressed();
    }
    /**
     * Runs the base class back handling, which finishes the activity, after onBackPressed has set
     * the result.
     */
    private void doAction_OnBackPressed() {
        super.onBackPressed();
    }

    /**
     * Fills each dialog row with its string. It also sets the row icon to prayer_cell_select for
     * the current choice and to img_accessory for the others.
     */
    private class AdapterLv extends ArrayAdapter<String> {


        /**
         * The same array given to the adapter, kept so getView can pass the row's string to
         * isItemSelected.
         */
        String[] models;
        int type;

        public AdapterLv(Context context, int layout, int textViewResourceId, String[] objects, int type) {
            super(context, layout, textViewResourceId, objects);
            this.models= objects;
            this.type=type;
        }

        /**
         * Decides whether a row is the current choice by reading the live userSetting, using the
         * same row-to-value mapping as the click listener. It returns false for tag 0 and for any
         * row index with no mapping.
         */
        boolean isItemSelected(String item, int itemIndex){
            if (this.type == PRAYER_NAMES){
                if (itemIndex==0){
                    return MyGlobal.userSetting.isBahasaMaylaysia();
                }
                else if (itemIndex==1){
                    return MyGlobal.userSetting.isBahasaIndo();
                }
                else if (itemIndex==2) {
                    return MyGlobal.userSetting.isEnglish();
                }
                return false;
            }else if (this.type == HIJRI_adjust){
                int songayAdjust = itemIndex == 0 ? -2 : itemIndex == 1 ? -1 : itemIndex == 2 ? 0 : itemIndex == 3 ? 1 : itemIndex == 4 ? 2 : 0;
                return songayAdjust == MyGlobal.userSetting.inputTinhngayLichhoigiao.songayAdjusts;
            }
            else if (this.type == CALCU_method){
                InputTinhPrayTimeModel setting_tinh= MyGlobal.userSetting.inputTinhPrayTime;
                // Splits "name\ndescription" on the newline and keeps the first token, the method
                // name.
                StringTokenizer tokenizer= new StringTokenizer(item,"\n");
                String str= tokenizer.nextToken();
                if (str.equals(setting_tinh.getTenPhuongthucTinh())){
                    return true;
                }
                return false;
            }else if (this.type== JUZ_method){
                return MyGlobal.userSetting.inputTinhPrayTime.calJur == itemIndex;
            }

            return false;
        }



        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // super.getView inflates or reuses the row and sets its text. Both branches below set
            // the icon, so a reused row never keeps an icon from an earlier position.
            View v = super.getView(position, convertView, parent);

            ImageView imageview= (ImageView)v.findViewById(R.id.imageview);
            if (isItemSelected(models[position],position)){
                imageview.setImageResource(R.drawable.prayer_cell_select);
            }else{
                imageview.setImageResource(R.drawable.img_accessory);
            }

            return v;
        }
    }

    /**
     * Draws each prayer's notification icon by looking up its drawable by name. It reads list
     * indices 0, 2, 3, 4 and 5 (shifted by one when Imsak leads), the same ones the rows open.
     */
    void hienthiGiaodienThietlapPhiencaunguyen(){
        ArrayList<ThietlapPhienCaunguyenModel> thietlaps= MyGlobal.userSetting.phiencaunguyens;
        // Unlike the row listeners, this recomputes the offset from the current list size on every
        // call.
        int imsak = thietlaps.size() - 6;

        fair_img.setImageResource(ResourceUtils.getResIdFromName(thietlaps.get(imsak).getTenIconThongbao(), "drawable", getApplicationContext()));
        dhuru_img.setImageResource(ResourceUtils.getResIdFromName(thietlaps.get(imsak + 2).getTenIconThongbao(), "drawable", getApplicationContext()));
        ars_img.setImageResource(ResourceUtils.getResIdFromName(thietlaps.get(imsak + 3).getTenIconThongbao(), "drawable", getApplicationContext()));
        maghrib_img.setImageResource(ResourceUtils.getResIdFromName(thietlaps.get(imsak + 4).getTenIconThongbao(), "drawable", getApplicationContext()));
        isha_img.setImageResource(ResourceUtils.getResIdFromName(thietlaps.get(imsak + 5).getTenIconThongbao(), "drawable", getApplicationContext()));
    }

}
