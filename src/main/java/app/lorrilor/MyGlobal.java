/*
 * Keeps app-wide static state: the user settings object, storage paths, the language table and
 * country names. khoitao fills it in order: paths, the languages asset, the ad preference and the
 * country array. It then either restores settings saved as JSON in SQLite, fixes the Imsak slot,
 * applies session names and saves them back, or builds defaults. saveUserSettings writes the JSON
 * and can reschedule the next-session alarm through DemnguocPhiencaunguyenModel and AlarmUtis.
 * userSetting must be set before translation, naming or scheduling is used.
 */
package app.lorrilor;

import android.content.Context;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import app.pushnotification2.AlarmUtis;
import app.quran.QuranCommonResources;
import app.utils.DbUtils;
import app.utils.XulyFile;
import app.utils.datetime.NgayDuongLich;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.StringTokenizer;

import minevia.quranandmuslim_malay.R;

public class MyGlobal {
    /**
     * Null until khoitao restores or builds it. addOrRemoveThietlapPhienImsak, setResouresLanguage
     * and getDichSangTiengChonTuTiengAnh read it directly.
     */
    public static LorriLor userSetting;





    /**
     * The languages.txt asset with carriage returns removed. Each line is a comma list whose
     * fields 0, 1 and 2 serve English, Malay and Indonesian.
     */
    private static String
            sDataLanguages= new String();
    public static String
            JAKIM_DATA_DIR="",DOWNLOAD_path= new String(),
            ALBUM_khuon_path =new String();
    /**
     * Taken from the first three entries of R.array.CountryArray, in that order.
     */
    public static String INDONESIA,MALAYSIA,OTHER_COUNTRY;

    public static boolean isShowQcFull =true;

    /**
     * addOrRemoveThietlapPhienImsak must run before setResouresLanguage, because naming goes by
     * list index and expects 7 entries when Imsak applies.
     */
    public static void khoitao(Context con) {


        DOWNLOAD_path = DbUtils.getLocalStorageDir(con).getAbsolutePath();


        JAKIM_DATA_DIR =DOWNLOAD_path+"/jakim/";
        ALBUM_khuon_path = DOWNLOAD_path+"/img_{}.jpg";



        sDataLanguages =XulyFile.getStringfromAssetFile(con,"languages.txt");
        // Without this, the last field of each line would keep a trailing \r.
        sDataLanguages = sDataLanguages.replace("\r","");

        //qc
        isShowQcFull = 	PreferenceManager.getDefaultSharedPreferences(con).getBoolean("qc_full",true);

        String []strs=con.getResources().getStringArray(R.array.CountryArray);

        INDONESIA =strs[0];
        MALAYSIA = strs[1];
        OTHER_COUNTRY = strs[2];


        if (NgayDuongLich.getHomnayInstance().year>=2220){
            SQLiteSaveUserSetting.DB_NAME = "savemodel_malay2017";
        }

        /************************************************
         * user setting
         * *********************************************/
        if(SQLiteSaveUserSetting.checkIsHasRecord( con)) {
            //lay setting cu
            getSaveUserSetting(con);
            // A record that can't be read (empty, corrupt, from another version) leaves null:
            // start again from the defaults, which are then saved over it.
            if (userSetting == null) khoitaomacdinh(con);
            // Restored lists can hold 6 or 7 sessions, depending on the method when they were
            // saved; this matches the count to the current method.
            addOrRemoveThietlapPhienImsak();


            // One-time flag: the first run that finds config_hijri at 0 resets the adjustment to 2
            // and stores 1, so later user changes survive.
            if (PreferenceManager.getDefaultSharedPreferences(con).getInt("config_hijri", 0) == 0) {
                userSetting.inputTinhngayLichhoigiao.songayAdjusts =2;
                PreferenceManager.getDefaultSharedPreferences(con).edit().putInt("config_hijri", 1).commit();
            }

            setResouresLanguage();
            saveUserSettings(con);

        }
        else {//tao setting moi
            // On a fresh install the marker is written and defaults are built, but nothing is
            // saved here.
            luuSettingNguoiMoiKhongNgheQuran(con);
            khoitaomacdinh(con);
        }

    }

    /**
     * Stores the running versionCode and returns whether it is above the previously stored one.
     * The default of 0 makes the first call after install true. A second call within the same
     * version returns false, because the value was just written.
     */
    public static boolean checkIsFirstInstallOrUpdateApp(Context con) {
        int verUsercu= PreferenceManager.getDefaultSharedPreferences(con).getInt("vercode",0);

        int verappmoi=0;
        try {
            verappmoi = con.getPackageManager().getPackageInfo(con.getPackageName(), 0).versionCode;
        }catch (PackageManager.NameNotFoundException e){}
        PreferenceManager.getDefaultSharedPreferences(con).edit().putInt("vercode",verappmoi).commit();

        return verappmoi>verUsercu;
    }



    public static void luuSettingNguoiMoiKhongNgheQuran(Context con) {
        PreferenceManager.getDefaultSharedPreferences(con).edit().putInt("caimoi_khongnghe_audio_quran",1).commit();
    }

    public static boolean isNguoiMoiKhongNgheQuran(Context con) {
       return  PreferenceManager.getDefaultSharedPreferences(con).getInt("caimoi_khongnghe_audio_quran",0)==1;
    }



    public static void checkRealease_getlaiSetting(Context con) {
        if (userSetting==null||sDataLanguages==null) {
            khoitao(con);
        }



        if (QuranCommonResources.suras==null){
            QuranCommonResources.khoitao(con);
        }

    }




    /**
     * Returns the current language's column from the first line whose field 0 equals chuAnh,
     * ignoring case. A line "A,B,C" gives A for English, B for Malay and C for Indonesian. Without
     * a match, the input is returned unchanged.
     */
    public static String getDichSangTiengChonTuTiengAnh(String chuAnh ) {

        String []sources;
        StringTokenizer tokenbien = new StringTokenizer(sDataLanguages, "\n");


        while ( tokenbien.hasMoreTokens() ) {
            String chuoi=tokenbien.nextToken();

            sources=chuoi.split(",");

            if (sources[0].equalsIgnoreCase(chuAnh)) {
                if( userSetting.isEnglish()){
                    return sources[0];
                }

                else if (userSetting.isBahasaMaylaysia()){
                    return sources[1];
                }
                else if (userSetting.isBahasaIndo()){
                    return sources[2];
                }
            }

        }//end for tokenbien

        return chuAnh;
    }






    /**
     * Builds six default sessions, Fajr to Isha, each with PUSH_OP_2, inside a new LorriLor. It
     * neither adds Imsak nor saves.
     */
    public static void khoitaomacdinh(Context con){
        ArrayList<ThietlapPhienCaunguyenModel> listDongbo= new ArrayList<>();
        ThietlapPhienCaunguyenModel phien;
        phien=new ThietlapPhienCaunguyenModel();
        phien.ten_Arap= ThietlapPhienCaunguyenModel.P_NAME_FAJR;
        phien.kieuThongbao= ThietlapPhienCaunguyenModel.PUSH_OP_2;
        listDongbo.add(phien);

        phien=new ThietlapPhienCaunguyenModel();
        phien.ten_Arap= ThietlapPhienCaunguyenModel.P_NAME_SUNRISE;
        phien.kieuThongbao= ThietlapPhienCaunguyenModel.PUSH_OP_2;
        listDongbo.add(phien);


        phien=new ThietlapPhienCaunguyenModel();
        phien.ten_Arap= ThietlapPhienCaunguyenModel.P_NAME_DHUHR;
        phien.kieuThongbao= ThietlapPhienCaunguyenModel.PUSH_OP_2;
        listDongbo.add(phien);


        phien=new ThietlapPhienCaunguyenModel();
        phien.ten_Arap= ThietlapPhienCaunguyenModel.P_NAME_ASR;
        phien.kieuThongbao= ThietlapPhienCaunguyenModel.PUSH_OP_2;
        listDongbo.add(phien);


        phien=new ThietlapPhienCaunguyenModel();
        phien.ten_Arap= ThietlapPhienCaunguyenModel.P_NAME_MAGHRIB;
        phien.kieuThongbao= ThietlapPhienCaunguyenModel.PUSH_OP_2;
        listDongbo.add(phien);


        phien=new ThietlapPhienCaunguyenModel();
        phien.ten_Arap= ThietlapPhienCaunguyenModel.P_NAME_ISHA;
        phien.kieuThongbao= ThietlapPhienCaunguyenModel.PUSH_OP_2;
        listDongbo.add(phien);


        MyGlobal.userSetting = new LorriLor(con);
        MyGlobal.userSetting.phiencaunguyens = listDongbo;

        MyGlobal.userSetting.inputTinhngayLichhoigiao.songayAdjusts =2;
    }

    /**
     * With Imsak methods, a 6-entry list gets Imsak inserted at index 0. Otherwise a 7-entry list
     * loses whatever sits at index 0. Lists of other sizes are left alone.
     */
    public static void addOrRemoveThietlapPhienImsak() {
        //neu method co imsak
        if (! userSetting.isMethodOtherCountry()) {
            if (userSetting.phiencaunguyens.size()==6) {
                ThietlapPhienCaunguyenModel phien = new ThietlapPhienCaunguyenModel();
                phien.ten_Arap = ThietlapPhienCaunguyenModel.P_NAME_IMSAK;
                phien.kieuThongbao = ThietlapPhienCaunguyenModel.PUSH_OP_2;
                userSetting.phiencaunguyens.add(0, phien);
            }
        } else {//bo phien dau tien di
            if (userSetting.phiencaunguyens.size()==7) {
                userSetting.phiencaunguyens.remove(0);

            }
        }
    }

    /**
     * Names are set by position. An other-country list gets PRAYER_OP_1 to 6 at indices 0 to 5, a
     * 7-entry list gets PRAYER_OP_0 to 6, and any other list keeps its old names.
     */
    public static void setResouresLanguage() {
        ThietlapPhienCaunguyenModel.setResouresLanguage();

            /** Resources Languages **/

            if (userSetting.isMethodOtherCountry()) {
                userSetting.phiencaunguyens.get(0).ten = ThietlapPhienCaunguyenModel.PRAYER_OP_1;
                userSetting.phiencaunguyens.get(1).ten = ThietlapPhienCaunguyenModel.PRAYER_OP_2;
                userSetting.phiencaunguyens.get(2).ten = ThietlapPhienCaunguyenModel.PRAYER_OP_3;
                userSetting.phiencaunguyens.get(3).ten = ThietlapPhienCaunguyenModel.PRAYER_OP_4;
                userSetting.phiencaunguyens.get(4).ten = ThietlapPhienCaunguyenModel.PRAYER_OP_5;
                userSetting.phiencaunguyens.get(5).ten = ThietlapPhienCaunguyenModel.PRAYER_OP_6;
            } else {

                //co them phien imsak o dau
                if (userSetting.phiencaunguyens.size()==7) {
                    userSetting.phiencaunguyens.get(0).ten = ThietlapPhienCaunguyenModel.PRAYER_OP_0;
                    userSetting.phiencaunguyens.get(1).ten = ThietlapPhienCaunguyenModel.PRAYER_OP_1;
                    userSetting.phiencaunguyens.get(2).ten = ThietlapPhienCaunguyenModel.PRAYER_OP_2;
                    userSetting.phiencaunguyens.get(3).ten = ThietlapPhienCaunguyenModel.PRAYER_OP_3;
                    userSetting.phiencaunguyens.get(4).ten = ThietlapPhienCaunguyenModel.PRAYER_OP_4;
                    userSetting.phiencaunguyens.get(5).ten = ThietlapPhienCaunguyenModel.PRAYER_OP_5;
                    userSetting.phiencaunguyens.get(6).ten = ThietlapPhienCaunguyenModel.PRAYER_OP_6;
                }
            }

        userSetting.quranSetting.setNgonnguDichQuran();
    }

    /**
     * The no-record text or unreadable JSON throws, the exception is swallowed, and userSetting
     * keeps its prior value.
     */
    public static void getSaveUserSetting(Context context) {
        String data = SQLiteSaveUserSetting.getSaveModels(context);

        Gson gson=new Gson();
        try{

            userSetting=  (LorriLor) ( gson.fromJson(data, LorriLor.class)).clone();
        }catch (Exception e){}
    }
    /**
     * Makes the same comparison as checkIsFirstInstallOrUpdateApp without writing vercode.
     */
    private static boolean checkIsFirstInstallOrUpdateApp_NotSaveState(Context con) {
        int verUsercu= PreferenceManager.getDefaultSharedPreferences(con).getInt("vercode",0);

        int verappmoi=0;
        try {
            verappmoi = con.getPackageManager().getPackageInfo(con.getPackageName(), 0).versionCode;
        }catch (PackageManager.NameNotFoundException e){}

        return verappmoi>verUsercu;
    }
    /**
     * The alarm is rescheduled only once the stored vercode matches the running version, which
     * means after checkIsFirstInstallOrUpdateApp has run for it.
     */
    public static void saveUserSettings(Context con) {
        Gson gson=new Gson();
        SQLiteSaveUserSetting.save(con, gson.toJson(MyGlobal.userSetting));

        //neu chua check version
        if (!checkIsFirstInstallOrUpdateApp_NotSaveState(con)){
            hengioPushNotificationPhiensaptoi(con);
        }
    }

    /**
     * Wakes at now plus the remaining hours: 1.5 h gives 1.5*3600*1000 = 5,400,000 ms, and the
     * cast drops any fractional millisecond.
     */
    public static void hengioPushNotificationPhiensaptoi(Context con) {


        DemnguocPhiencaunguyenModel phiensaptoi = DemnguocPhiencaunguyenModel.getThongtinPhiensaptoi(con);
        if (phiensaptoi.dGioConlaiDenPhienPush==-1) return;//neu con lai tuong lai <=15phut
        long timewakeup=
                System.currentTimeMillis()+
                        (long)(phiensaptoi.dGioConlaiDenPhienPush*3600* 1000);

        AlarmUtis.hengioPhiensaptoi( timewakeup,  con);
    }



}
