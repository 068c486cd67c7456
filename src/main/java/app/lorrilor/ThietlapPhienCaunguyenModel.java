package app.lorrilor;

import android.content.Context;

import app.utils.datetime.NgayDuongLich;

import java.io.Serializable;
import java.util.ArrayList;

import minevia.quranandmuslim_malay.R;

/**
 * Alert settings for one prayer. kieuThongbao holds one of the PUSH_OP_ texts. Every lookup
 * compares with equals, so the text must match exactly.
 */
public class ThietlapPhienCaunguyenModel implements Serializable {
  public String ten = new String(); // Tên của phiên: Imsak, Fajr, Sunrise, Dhur, Arsar...
  public String ten_Arap = new String(); // Tên tiếng Ả Rập của phiên

  public String kieuThongbao = ThietlapPhienCaunguyenModel.PUSH_OP_5;
  public boolean isEarly15min = false;

  /**
   * The mappings below match on this text. Changing a value makes models holding the old text fall
   * through to each method's default.
   */
  public static String PUSH_OP_1 = "None";
  public static String PUSH_OP_2 = "Silent";
  public static String PUSH_OP_3 = "Beep";
  public static String PUSH_OP_4 = "Alarm";
  public static String PUSH_OP_5 = "System Sound";
  public static String PUSH_OP_6 = "Adzan Default 1";
  public static String PUSH_OP_7 = "Adzan Default 2";
  public static String PUSH_OP_8 = "Adzan Madina";
  public static String PUSH_OP_9 = "Adzan Naser Al Qatami";
  public static String PUSH_OP_10 = "Adzan Mansour Zahrani";
  public static String PUSH_OP_11 = "Adzan Abdul Baset";
  public static String PUSH_OP_12 = "Adzan Makkah";
  public static String PUSH_OP_13 = "Adzan Egypt";
  public static String PUSH_OP_14 = "Adzan Halab";

  // Chuyển ngôn ngữ cho tên các phiên cầu nguyện theo ngôn ngữ đã chọn.
  public static void setResouresLanguage() {
    // Only language codes 1, 2 and 3 are handled. Any other code leaves the names as they were.
    // These fields are static and non-final, so the change applies to the whole process. Names
    // already copied into models, for example ThoidiemPhienCaunguyenModel.ten, keep the old text.
    if(MyGlobal.userSetting.language == 3){
      PRAYER_OP_0 = "Imsak";
      PRAYER_OP_1 = "Fajr";
      PRAYER_OP_2 = "Sunrise";
      PRAYER_OP_3 = "Dhuhr";
      PRAYER_OP_4 = "Asr";
      PRAYER_OP_5 = "Maghrib";
      PRAYER_OP_6 = "Isha'a";
    }else if(MyGlobal.userSetting.language == 1){
      PRAYER_OP_0 = "Imsak";
      PRAYER_OP_1 = "Subuh";
      PRAYER_OP_2 = "Terbit";
      PRAYER_OP_3 = "Dzuhur";
      PRAYER_OP_4 = "Ashar";
      PRAYER_OP_5 = "Maghrib";
      PRAYER_OP_6 = "Isya";
    }else if(MyGlobal.userSetting.language == 2){
      PRAYER_OP_0 = "Imsak";
      PRAYER_OP_1 = "Subuh";
      PRAYER_OP_2 = "Syuruk";
      PRAYER_OP_3 = "Zohor";
      PRAYER_OP_4 = "Asar";
      PRAYER_OP_5 = "Maghrib";
      PRAYER_OP_6 = "Isyak";
    }
  }

  /**
   * Starting values, used until setResouresLanguage changes them. They match the language 3 set.
   */
  public static String PRAYER_OP_0 = "Imsak";
  public static String PRAYER_OP_1 = "Fajr";
  public static String PRAYER_OP_2 = "Sunrise";
  public static String PRAYER_OP_3 = "Dhuhr";
  public static String PRAYER_OP_4 = "Asr";
  public static String PRAYER_OP_5 = "Maghrib";
  public static String PRAYER_OP_6 = "Isha'a";

  // Tên của phiên trong isslam ( Tên trong thuộc địa arap )
  public static String P_NAME_IMSAK = "";
  public static String P_NAME_FAJR = "فجر";
  public static String P_NAME_SUNRISE = "شروق";
  public static String P_NAME_DHUHR = "ظهر";
  public static String P_NAME_ASR = "عصر";
  public static String P_NAME_MAGHRIB = "مغرب";
  public static String P_NAME_ISHA = "عشاء";

  /**
   * Only the Adzan options (PUSH_OP_6 to 14) have a raw sound. None, Silent, Beep, Alarm, System
   * Sound and unknown text return 0. A null argument throws on equals.
   */
  public static int getMediaRawIdKieuPush(String kieuThongbao) {
    if (kieuThongbao.equals(PUSH_OP_6)) return R.raw.adzan_subuh; // Adzan default 1
    if (kieuThongbao.equals(PUSH_OP_7)) return R.raw.adzan_bosnia; // Adzan default 2
    if (kieuThongbao.equals(PUSH_OP_8)) return R.raw.ad_madina; // Adzan Madina
    if (kieuThongbao.equals(PUSH_OP_9)) return R.raw.ad_naser; // Adzan Naser
    if (kieuThongbao.equals(PUSH_OP_10)) return R.raw.ad_mansour; // Adzan Mansour
    if (kieuThongbao.equals(PUSH_OP_11)) return R.raw.ad_abdul; // Adzan Abdul
    if (kieuThongbao.equals(PUSH_OP_12)) return R.raw.ad_makkah; // Adzan Makkah
    if (kieuThongbao.equals(PUSH_OP_13)) return R.raw.ad_egypt; // Adzan Egypt
    if (kieuThongbao.equals(PUSH_OP_14)) return R.raw.ad_halab; // Adzan Halab

    return 0;
  }

  /**
   * Position 0–13 in PUSH_OP_ order. Unknown text also returns 0, the same as None.
   */
  public int getSothutucuaKieuThongbao() {
    if (kieuThongbao.equals(PUSH_OP_1)) return 0;// None
    if (kieuThongbao.equals(PUSH_OP_2)) return 1;// Silent
    if (kieuThongbao.equals(PUSH_OP_3)) return 2;// Beep
    if (kieuThongbao.equals(PUSH_OP_4)) return 3; // Alarm
    if (kieuThongbao.equals(PUSH_OP_5)) return 4; // System Sound
    if (kieuThongbao.equals(PUSH_OP_6)) return 5; // Adzan default 1
    if (kieuThongbao.equals(PUSH_OP_7)) return 6; // Adzan default 2
    if (kieuThongbao.equals(PUSH_OP_8)) return 7; // Adzan Madina
    if (kieuThongbao.equals(PUSH_OP_9)) return 8; // Adzan Naser
    if (kieuThongbao.equals(PUSH_OP_10)) return 9; // Adzan Mansour
    if (kieuThongbao.equals(PUSH_OP_11)) return 10; // Adzan Abdul
    if (kieuThongbao.equals(PUSH_OP_12)) return 11; // Adzan Makkah
    if (kieuThongbao.equals(PUSH_OP_13)) return 12; // Adzan Egypt
    if (kieuThongbao.equals(PUSH_OP_14)) return 13; // Adzan Halab

    return 0;
  }

  // Tên Icon của loại thông báo chuông
  public String getTenIconThongbao() {
    String tenIcon = new String();

    if (kieuThongbao.equals(PUSH_OP_1)) tenIcon = "sound_none";  // Không báo;
    else if (kieuThongbao.equals(PUSH_OP_2)) tenIcon = "sound_silent"; // Yên lặng
    else if (kieuThongbao.equals(PUSH_OP_3) || kieuThongbao.equals(PUSH_OP_4) || kieuThongbao.equals(PUSH_OP_5))
      tenIcon = "sound_beep"; // Beep, Alarm, System Sound
    else tenIcon = "sound_giongdoc"; // Adzan: các âm thanh còn lại.

    return tenIcon;

  }
  // Tên Icon của loại thông báo chuông
  public static String getTenIconThongbaoFromTenkieuthongbao(String kieuThongbao) {
    String tenIcon = new String();

    if (kieuThongbao.equals(PUSH_OP_1)) tenIcon = "sound_none";  // Không báo;
    else if (kieuThongbao.equals(PUSH_OP_2)) tenIcon = "sound_silent"; // Yên lặng
    else if (kieuThongbao.equals(PUSH_OP_3) || kieuThongbao.equals(PUSH_OP_4) || kieuThongbao.equals(PUSH_OP_5))
      tenIcon = "sound_beep"; // Beep, Alarm, System Sound
    else tenIcon = "sound_giongdoc"; // Adzan: các âm thanh còn lại.

    return tenIcon;

  }

  /**
   * Copies the values into this object, so existing references to it see the new settings.
   */
  public void update(ThietlapPhienCaunguyenModel phien) {
    ten = phien.ten;
    ten_Arap = phien.ten_Arap;
    kieuThongbao = phien.kieuThongbao;
    isEarly15min = phien.isEarly15min;
  }

  /**
   * Compares names only. The alert type and the early flag are ignored.
   */
  public boolean isEquals(ThietlapPhienCaunguyenModel newPhien) {
    return ten.equals(newPhien.ten);
  }

  // Lấy thiết lập dua vào theo tên
  public static ThietlapPhienCaunguyenModel getThietlapPhienCaunguyentheoTenphien(ArrayList<ThietlapPhienCaunguyenModel> phiencaunguyens, String tenPhien
  ) {
    for (ThietlapPhienCaunguyenModel phien : phiencaunguyens) {
      if (phien.ten.equals(tenPhien)) return phien;
    }

    return null;
  }

  // Lấy thiết lập Phien của giờ hiện tại
  public static ThietlapPhienCaunguyenModel getThietlapphienhientai(Context activity) {
    long gio_hientai = System.currentTimeMillis();

    NgayDuongLich ngay = NgayDuongLich.getDateTimeModelFromMillis(gio_hientai);

    ArrayList<ThoidiemPhienCaunguyenModel> thoidiemPhienCaunguyens = ThoidiemPhienCaunguyenModel.getThoidiemPhiencaunguyensTheoNgaychon(ngay, activity);

    // Giảm đi 15 phút đối với những phiên thuộc early của settings.
    for (int i = 0; i < MyGlobal.userSetting.phiencaunguyens.size(); i++) {
      if (MyGlobal.userSetting.phiencaunguyens.get(i).isEarly15min) {
        // 0.25 hours is 15 minutes. For example, 5.5 (05:30) becomes 5.25 (05:15). Only this
        // freshly computed list is shifted.
        thoidiemPhienCaunguyens.get(i).dThoidiem -= 0.25;
      }
    }

    double gioHienHientriduadecimal = ngay.getGioDouble();


    // Nếu giờ hiện tại > thời điểm của phiên cuối cùng trong ngày => Chính là giờ của phiên cuối cùng trong ngày.
    if (gioHienHientriduadecimal > thoidiemPhienCaunguyens.get(thoidiemPhienCaunguyens.size() - 1).dThoidiem) {
      // dThoidiem is in decimal hours, so the current hour is compared in the same unit.
      return MyGlobal.userSetting.phiencaunguyens.get(MyGlobal.userSetting.phiencaunguyens.size() - 1);
    }


    for (int i = 0; i < thoidiemPhienCaunguyens.size(); i++) {

      ThoidiemPhienCaunguyenModel phien = thoidiemPhienCaunguyens.get(i);

      if (i == 0) {
        if (gioHienHientriduadecimal < phien.dThoidiem) {
          return MyGlobal.userSetting.phiencaunguyens.get(0);
        }
      } else {
        if (gioHienHientriduadecimal < phien.dThoidiem) {
          return MyGlobal.userSetting.phiencaunguyens.get(i - 1);
        }
      }
    }

    return null;
  }

  // Lấy thiết lập Phien của phiên tiếp theo
  public static ThietlapPhienCaunguyenModel getThietlapphiensaptoi(Context activity){
    long gio_hientai = System.currentTimeMillis();

    NgayDuongLich ngay = NgayDuongLich.getDateTimeModelFromMillis(gio_hientai);

    ArrayList<ThoidiemPhienCaunguyenModel> thoidiemPhienCaunguyens = ThoidiemPhienCaunguyenModel.getThoidiemPhiencaunguyensTheoNgaychon(ngay, activity);

    double gioHienHientriduadecimal = ngay.getGioDouble();


    // Nếu giờ hiện tại > thời điểm của phiên cuối cùng trong ngày => Phiên sắp tới là phiên đầu tiên.
    if (gioHienHientriduadecimal > thoidiemPhienCaunguyens.get(thoidiemPhienCaunguyens.size() - 1).dThoidiem) {
      // After the day's last time it wraps to the first setting.
      return MyGlobal.userSetting.phiencaunguyens.get(0);
    }

    for (int i = 0; i < thoidiemPhienCaunguyens.size(); i++) {

      if (gioHienHientriduadecimal < thoidiemPhienCaunguyens.get(i).dThoidiem) {
          return MyGlobal.userSetting.phiencaunguyens.get(i);
      }
    }

    return null;
  }
}
