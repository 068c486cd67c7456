/*
 * Settings screen for reading the Quran: text sizes, Arabic font, display toggles, translation
 * language, reciter, and a link to audio file management. mapViews binds the views, fills them
 * from MyGlobal.userSetting.quranSetting through hienthiGiaodientheoUserSetting, then attaches the
 * handlers. Size and font choices go through openDialogThietlap, and the two switches write their
 * field directly. Reciter, language and file management open other activities after
 * MyAdmobController.showAdsFullBeforeDoAction calls back, and their results come back through
 * onActivityResult. Each write reloads the global setting first and calls saveUserSettings
 * afterwards.
 */
package app.quran;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import app.lorrilor.MyGlobal;
import app.utils.MyEffect;

import com.daltalor.mylibrary.CheckInternet;
import com.daltalor.mylibrary.Idelegate;
import com.daltalor.mylibrary.MyAdmobController;

import minevia.quranandmuslim_malay.ActivityUtils;
import minevia.quranandmuslim_malay.AppController;
import minevia.quranandmuslim_malay.R;

public class QuranUserSettingActivity extends AppCompatActivity {
    View arapTextsize, phienamTextsize, dichTextsize, arapFont, phienamDisplay, dichDisplay, dichLanguage;
    TextView arapTextsize_Tv, phienamTextsize_Tv, dichTextsize_Tv, arapFont_Tv, dichLanguage_Tv;
    Switch phienamDisplay_Sw, dichDisplay_Sw;
    TextView reciter_tv;
    View chonReciter, chonManageFiles;
    /**
     * Distinct codes that tell openDialogThietlap which setting a dialog edits; each is compared
     * against typeThietlap when an item is picked.
     */
    int THIETLAP_arap_textsize = 1;
    int THIETLAP_phienam_textsize = 2;
    int THIETLAP_dich_textsize = 3;
    int THIETLAP_arap_font = 4;
    int THIETLAP_dich_ngonngu = 5;
    int THIETLAP_reciter = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyGlobal.checkRealease_getlaiSetting(getApplicationContext());
        setContentView(R.layout.quran_user_setting);
        // Hides the whole audio settings block when MyGlobal.isNguoiMoiKhongNgheQuran returns
        // true.
        if (MyGlobal.isNguoiMoiKhongNgheQuran(getApplicationContext())) {
            findViewById(R.id.quran_audio_setting).setVisibility(View.GONE);
        }
        ActivityUtils.listenOnToolbarBackPressed(this);
        AppController.sendAnalyticMoTrang("Quran - Vào Settings");
        // Must run after setContentView because it looks up every view by id.
        mapViews();
        MyAdmobController.HienThiQCBanner(this);
        // Connectivity is sampled once into lastNetworkAvailable before rNetwork is posted on the
        // activity's handler.
        if (CheckInternet.isNetworkAvailable(getApplicationContext())) {
            lastNetworkAvailable = true;
        }
        handler.post(rNetwork);
    }

    Handler handler = new Handler();
    boolean lastNetworkAvailable = false;
    Runnable rNetwork = new Runnable() {
        @Override
        public void run() {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyGlobal.checkRealease_getlaiSetting(getApplicationContext());
        // Both the reciter picker and the manage-files screen are launched with
        // REQUEST_tochoosereciter; only a RESULT_chonrecitermoi result changes the reciter, and it
        // requires data to carry the "name" extra.
        if (requestCode == REQUEST_tochoosereciter) {
            if (resultCode == ChooseReciterActivity.RESULT_chonrecitermoi) {
                String reciterName = data.getStringExtra("name");
                reciter_tv.setText(reciterName);
                MyGlobal.userSetting.quranSetting.reciterName = reciterName;
                MyGlobal.saveUserSettings(getApplicationContext());
            }
        } else if (requestCode == REQUEST_tochooselanguage) {
            if (resultCode == ChooseLanguageActivity.RESULT_chonlanguagemoi) {
                String language = data.getStringExtra("language");
                dichLanguage_Tv.setText(language);
                QuranLorriLor quranUser = MyGlobal.userSetting.quranSetting;
                quranUser.dichNgonngu = language;
                // The translation database name is derived from the chosen language and added only
                // if it is not already listed, so languageDbDownloadeds holds no duplicates from
                // this path.
                String dbName = QuranLorriLor.layTenDbDich(quranUser.dichNgonngu);
                if (quranUser.languageDbDownloadeds.contains(dbName) == false) {
                    quranUser.languageDbDownloadeds.add(dbName);
                }
                MyGlobal.saveUserSettings(getApplicationContext());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Clears pending callbacks and messages on this activity's handler before finishing.
        handler.removeCallbacksAndMessages(null);
        doAction_OnBackPressed();
    }

    private void doAction_OnBackPressed() {
        super.onBackPressed();
    }


    void mapViews() {
        arapTextsize = findViewById(R.id.arap_textsize);
        phienamTextsize = findViewById(R.id.phienam_textsize);
        dichTextsize = findViewById(R.id.dich_textsize);
        arapFont = findViewById(R.id.arap_font);
        phienamDisplay = findViewById(R.id.phienam_display);
        dichDisplay = findViewById(R.id.dich_display);
        dichLanguage = findViewById(R.id.dich_ngongu);
        arapTextsize_Tv = (TextView) findViewById(R.id.arap_textsize_tv_hienthi);
        phienamTextsize_Tv = (TextView) findViewById(R.id.phienam_textsize_tv_hienthi);
        dichTextsize_Tv = (TextView) findViewById(R.id.dich_textsize_tv_hienthi);
        arapFont_Tv = (TextView) findViewById(R.id.arap_font_tv_hienthi);
        phienamDisplay_Sw = (Switch) findViewById(R.id.phienam_display_switch_hienthi);
        dichDisplay_Sw = (Switch) findViewById(R.id.dich_display_switch_hienthi);
        dichLanguage_Tv = (TextView) findViewById(R.id.dich_ngongu_tv_hienthi);
        reciter_tv = (TextView) findViewById(R.id.reciter_tv);
        // The labels and switch states are filled before the switch listeners are attached, so
        // setting the initial checked state does not fire them and resave the setting.
        hienthiGiaodientheoUserSetting();
        arapTextsize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);
                // The option order matters: openDialogThietlap maps positions 0, 1 and 2 to small,
                // normal and big sizes.
                openDialogThietlap(THIETLAP_arap_textsize, new String[]{"Small", "Normal", "Large"});
            }
        });
        phienamTextsize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);
                openDialogThietlap(THIETLAP_phienam_textsize, new String[]{"Small", "Normal", "Large"});
            }
        });
        dichTextsize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);
                openDialogThietlap(THIETLAP_dich_textsize, new String[]{"Small", "Normal", "Large"});
            }
        });
        // The switch stores its state as soon as it is toggled, with a reload before and a save
        // after.
        phienamDisplay_Sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MyGlobal.checkRealease_getlaiSetting(getApplicationContext());
                MyGlobal.userSetting.quranSetting.phienamHienthi = isChecked;
                MyGlobal.saveUserSettings(getApplicationContext());
            }

        });
        dichDisplay_Sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MyGlobal.checkRealease_getlaiSetting(getApplicationContext());
                MyGlobal.userSetting.quranSetting.dichHienthi = isChecked;
                MyGlobal.saveUserSettings(getApplicationContext());
            }
        });
        chonReciter = findViewById(R.id.reciter);
        chonReciter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);
                // The picker opens only from the ad callback, whatever code that callback passes.
                MyAdmobController.showAdsFullBeforeDoAction(QuranUserSettingActivity.this, new Idelegate() {
                    @Override
                    public void callBack(Object resultObject, int code) {
                        Intent intent = new Intent(getApplicationContext(), ChooseReciterActivity.class);
                        // The "chucnang" extra selects the picker mode; the manage-files entry
                        // uses the same class and request code with CHUCNANG_managefiles instead.
                        intent.putExtra("chucnang", ChooseReciterActivity.CHUCNANG_chonreciter);
                        startActivityForResult(intent, REQUEST_tochoosereciter);
                    }
                });
            }
        });
        arapFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);
                // The chosen font name string itself is saved as arapFont and shown as the label.
                openDialogThietlap(THIETLAP_arap_font, new String[]{FontsQuranUtils.TYPE_1, FontsQuranUtils.TYPE_2,
                        FontsQuranUtils.TYPE_3, FontsQuranUtils.TYPE_4, FontsQuranUtils.TYPE_5});
            }
        });
        dichLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);
                MyAdmobController.showAdsFullBeforeDoAction(QuranUserSettingActivity.this, new Idelegate() {
                    @Override
                    public void callBack(Object resultObject, int code) {
                        Intent intent = new Intent(getApplicationContext(), ChooseLanguageActivity.class);
                        // The result returns under REQUEST_tochooselanguage, where the chosen
                        // "language" extra is stored and saved.
                        startActivityForResult(intent, REQUEST_tochooselanguage);
                    }
                });
            }
        });
        chonManageFiles = findViewById(R.id.managefiles);
        chonManageFiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);
                MyAdmobController.showAdsFullBeforeDoAction(QuranUserSettingActivity.this, new Idelegate() {
                    @Override
                    public void callBack(Object resultObject, int code) {
                        Intent intent = new Intent(getApplicationContext(), ChooseReciterActivity.class);
                        intent.putExtra("chucnang", ChooseReciterActivity.CHUCNANG_managefiles);
                        startActivityForResult(intent, REQUEST_tochoosereciter);
                    }
                });
            }
        });
    }

    /**
     * getTextSizeName turns each stored size value back into the label shown in its row; the font,
     * language and reciter are shown as stored strings.
     */
    void hienthiGiaodientheoUserSetting() {
        MyGlobal.checkRealease_getlaiSetting(getApplicationContext());
        QuranLorriLor userQuran = MyGlobal.userSetting.quranSetting;
        if (userQuran.dichHienthi == true)
            dichDisplay_Sw.setChecked(true);
        else dichDisplay_Sw.setChecked(false);
        if (userQuran.phienamHienthi == true)
            phienamDisplay_Sw.setChecked(true);
        else phienamDisplay_Sw.setChecked(false);
        arapTextsize_Tv.setText(QuranLorriLor.getTextSizeName(userQuran.arapTextSize));
        phienamTextsize_Tv.setText(QuranLorriLor.getTextSizeName(userQuran.phienamTextSize));
        dichTextsize_Tv.setText(QuranLorriLor.getTextSizeName(userQuran.dichTextSize));
        arapFont_Tv.setText(userQuran.arapFont);
        dichLanguage_Tv.setText(userQuran.dichNgonngu);
        reciter_tv.setText(userQuran.reciterName);
    }

    /**
     * Request codes that onActivityResult uses to tell the reciter and language results apart.
     */
    int REQUEST_tochoosereciter = 88;
    int REQUEST_tochooselanguage = 89;

    /**
     * Shows a dialog listing models. A pick maps the position to a size and writes either that
     * size or the chosen string to the field selected by typeThietlap. It then updates that row's
     * label, saves and dismisses. For example, choosing "Large" (position 2) for Arabic size
     * stores SIZE_TEXT_BIG in arapTextSize and shows "Large".
     */
    void openDialogThietlap(final int typeThietlap, final String[] models) {
        final Dialog dialog = new Dialog(QuranUserSettingActivity.this);
        dialog.setTitle("Setting");
        dialog.setContentView(R.layout.dialog_listview);
        dialog.show();
        ListView lv = (ListView) dialog.findViewById(R.id.listview);
        // The list comes from the dialog's own layout, so it is looked up on the dialog after its
        // content view is set.
        lv.setAdapter(new ArrayAdapter<String>(QuranUserSettingActivity.this, android.R.layout.simple_list_item_1, models));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyGlobal.checkRealease_getlaiSetting(getApplicationContext());
                //01------chiso textsize
                int sizeText = 0;
                if (position == 0) {
                    sizeText = QuranLorriLor.SIZE_TEXT_SMALL;
                } else if (position == 1) {
                    sizeText = QuranLorriLor.SIZE_TEXT_NORMAL;
                } else if (position == 2) {
                    sizeText = QuranLorriLor.SIZE_TEXT_BIG;
                }
                if (typeThietlap == THIETLAP_arap_textsize) {
                    MyGlobal.userSetting.quranSetting.arapTextSize = sizeText;
                    arapTextsize_Tv.setText(models[position]);
                } else if (typeThietlap == THIETLAP_phienam_textsize) {
                    MyGlobal.userSetting.quranSetting.phienamTextSize = sizeText;
                    phienamTextsize_Tv.setText(models[position]);
                } else if (typeThietlap == THIETLAP_dich_textsize) {
                    MyGlobal.userSetting.quranSetting.dichTextSize = sizeText;
                    dichTextsize_Tv.setText(models[position]);
                } else if (typeThietlap == THIETLAP_arap_font) {
                    MyGlobal.userSetting.quranSetting.arapFont = models[position];
                    arapFont_Tv.setText(models[position]);
                } else if (typeThietlap == THIETLAP_reciter) {
                    MyGlobal.userSetting.quranSetting.reciterName = models[position];
                    reciter_tv.setText(models[position]);
                }
                // Saving runs for every pick, even when typeThietlap matches none of the branches.
                MyGlobal.saveUserSettings(getApplicationContext());
                dialog.dismiss();
            }
        });
    }
}
