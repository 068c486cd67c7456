/*
 * Builds a day's list of prayer times, each with a decimal-hour value, its display text and a
 * localized name. The user's method setting picks the source: a calculator for other countries and
 * for any unrecognised method, or a downloaded text file for Malaysia or Indonesia, where the row
 * for the date is found by its query code and fields 2 to 8 are parsed. Every source ends in the
 * shared builder, which pairs the string and double lists by position and names each entry from
 * ThietlapPhienCaunguyenModel's PRAYER_OP labels. A file without a usable row yields placeholder
 * hours, a crash report and, for a MainActivity caller, a download prompt.
 */
package app.lorrilor;

import android.content.Context;

import app.congthuctinhpraytimes.PrayTimeCalculator;
import app.utils.XulyFile;
import app.utils.datetime.NgayDuongLich;

import com.google.firebase.crash.FirebaseCrash;
import com.daltalor.mylibrary.Idelegate;

import brilenex.API_AlertDialog;

import java.io.Serializable;
import java.util.ArrayList;

import minevia.quranandmuslim_malay.MainActivity;

public class ThoidiemPhienCaunguyenModel implements Serializable {
  /**
   * Time in decimal hours, e.g. 13:05 is about 13.0833; ThietlapPhienCaunguyenModel compares it
   * with the current hour and subtracts 0.25 for a 15-minute early alert.
   */
  public double dThoidiem = 0;
  public String sThoidiem = new String();
  public String ten = new String(); // Tên của phiên: Imsak, Fajr, Sunrise, Dhur, Arsar...

  // Lấy ra các thời điểm của các phiên cầu nguyện theo ngày chỉ định, túy thuộc vào các setting của user
  public static ArrayList<ThoidiemPhienCaunguyenModel> getThoidiemPhiencaunguyensTheoNgaychon(NgayDuongLich ngay, Context context) {
    // The other-country test runs first, so it wins over the other flags; a method matching none
    // of the three is also calculated.
    if (MyGlobal.userSetting.isMethodOtherCountry()) {
      return getThoidiemPhiencaunguyensTheoNgaychon_Others(ngay);
    } else if (MyGlobal.userSetting.isMethodMalaysia()) {
      return getThoidiemPhiencaunguyensTheoNgaychon_Malay(ngay, context);
    } else if (MyGlobal.userSetting.isMethodIndonesia()) {
      return getThoidiemPhiencaunguyensTheoNgaychon_Indo(ngay, context);
    } else{
      return getThoidiemPhiencaunguyensTheoNgaychon_Others(ngay);
    }
  }

  // Pray Time cho những nước khác
  public static ArrayList<ThoidiemPhienCaunguyenModel> getThoidiemPhiencaunguyensTheoNgaychon_Others(NgayDuongLich ngay) {
    // Both calls compute the same day from the same inputs, one as display strings and one as
    // decimal hours, which the builder pairs by index.
    ArrayList<String> timesStr = PrayTimeCalculator.getListPrayerTimes(ngay.getCalendarFromModel(), MyGlobal.userSetting.inputTinhPrayTime);

    ArrayList<Double> timesDouble = PrayTimeCalculator.getListPrayerTimesInDouble(ngay.getCalendarFromModel(), MyGlobal.userSetting.inputTinhPrayTime);


    return getThoidiemPhiencaunguyensTheoNgaychon(timesStr, timesDouble);
  }

  public static ArrayList<ThoidiemPhienCaunguyenModel> getThoidiemPhiencaunguyensTheoNgaychon(ArrayList<String> timesStr, ArrayList<Double> timesDouble
  ) {
    ArrayList<ThoidiemPhienCaunguyenModel> phiens = new ArrayList<>();

    // The count comes from timesStr, so timesDouble must be at least as long or get(i) throws.
    for (int i = 0; i < timesStr.size(); i++) {
      ThoidiemPhienCaunguyenModel phien = new ThoidiemPhienCaunguyenModel();

      phien.sThoidiem = timesStr.get(i);
      phien.dThoidiem = timesDouble.get(i);

      // Dữ liệu không phải của nước khác có thêm phiên Imsak ở đầu
      int vitriBaothuc = i;
      // File-based methods supply seven times starting with Imsak, so the index shifts down one: i
      // = 0 to 6 becomes -1 to 5 and maps to PRAYER_OP_0 to PRAYER_OP_6. For the other-country
      // method i = 0 maps to PRAYER_OP_1, and any index past 5 keeps an empty name.
      if (!MyGlobal.userSetting.isMethodOtherCountry()) {
        --vitriBaothuc;
      }

      // Names are read from the static labels at call time, so they follow whatever language
      // setResouresLanguage last applied.
      switch (vitriBaothuc) {
        case -1:
          phien.ten = ThietlapPhienCaunguyenModel.PRAYER_OP_0;
          break;


        case 0:
          phien.ten = ThietlapPhienCaunguyenModel.PRAYER_OP_1;
          break;

        case 1:
          phien.ten = ThietlapPhienCaunguyenModel.PRAYER_OP_2;
          break;

        case 2:
          phien.ten = ThietlapPhienCaunguyenModel.PRAYER_OP_3;
          break;

        case 3:
          phien.ten = ThietlapPhienCaunguyenModel.PRAYER_OP_4;
          break;

        case 4:
          phien.ten = ThietlapPhienCaunguyenModel.PRAYER_OP_5;
          break;

        case 5:
          phien.ten = ThietlapPhienCaunguyenModel.PRAYER_OP_6;
          break;
      }

      phiens.add(phien);
    }

    return phiens;
  }

  // Pray Time cho Malay
  public static ArrayList<ThoidiemPhienCaunguyenModel> getThoidiemPhiencaunguyensTheoNgaychon_Malay(NgayDuongLich ngay, Context context) {
    // If reading fails the text stays empty, no row matches, and the placeholder branch below is
    // taken.
    String textData = "";
    try {
      textData = XulyFile.getStringFromFile(MyGlobal.JAKIM_DATA_DIR + MyGlobal.userSetting.sFileData);
    } catch (Exception e) {
      e.printStackTrace();
    }

    // For a data file whose name contains SBH02 a bare carriage return becomes a line break;
    // elsewhere it is dropped so CRLF rows split cleanly on LF.
    if(MyGlobal.userSetting.sFileData.contains("SBH02")){
      textData = textData.replace("\r", "\n");
    }else{
      textData = textData.replace("\r", "");
    }

    String rs[] = textData.split("\n");

    String day = new String();

    String codeQueryData = ngay.getCodeQueryData();

    // Substring match: the first row containing the date's query code is used and later matches
    // are ignored.
    for (String text : rs) {
      if (text.contains(codeQueryData)) {
        day = text;
        break;
      }
    }

    String[] timeStrs = day.split(",");

    ArrayList<String> timesStr = new ArrayList<>();
    ArrayList<Double> timesDouble = new ArrayList<>();

    // Times come from indexes 2 to 8, so nine fields are needed; an unmatched empty row splits
    // into one field and lands here, where seven placeholders from 1:00 to 7:00 keep the list
    // shape.
    if (timeStrs == null || timeStrs.length < 9) {
      // Đây chính là giá trị nếu qua giờ mà không có kết quả.
      timesStr.add("01:00");
      timesStr.add("02:00");
      timesStr.add("03:00");
      timesStr.add("04:00");
      timesStr.add("05:00");
      timesStr.add("06:00");
      timesStr.add("07:00");

      timesDouble.add(1d);
      timesDouble.add(2d);
      timesDouble.add(3d);
      timesDouble.add(4d);
      timesDouble.add(5d);
      timesDouble.add(6d);
      timesDouble.add(7d);

      FirebaseCrash.report(new Exception("Qua gio: " + MyGlobal.userSetting.sFileData));

      if(context instanceof MainActivity) {
        final MainActivity ac = (MainActivity) context;
        // Only when the dialog's result text contains "ok" does the activity start downloading
        // fresh data.
        API_AlertDialog.showAlertDialog(ac, "Update", "Please download data to update prayer times", "Ok", "", false, new Idelegate() {
          @Override
          public void callBack(Object object, int tag) {
            if(String.valueOf(object).contains("ok")){
              ac.downloadJakimData();
            }
          }
        });
      }
    } else {
      for (int i = 2; i <= 8; i++) {
        String sT = timeStrs[i];

        String[] timeStrs2 = sT.split(":");


        // Hours plus minutes over 60, e.g. "05:42" gives 5 + 42/60 = 5.7; a field with spaces or
        // without a colon throws.
        timesDouble.add(Integer.parseInt(timeStrs2[0]) + Integer.parseInt(timeStrs2[1]) / 60d);
        timesStr.add(timeStrs[i]);
      }
    }

    return getThoidiemPhiencaunguyensTheoNgaychon(timesStr, timesDouble);
  }

  // Pray Time cho Indo
  public static ArrayList<ThoidiemPhienCaunguyenModel> getThoidiemPhiencaunguyensTheoNgaychon_Indo(NgayDuongLich ngay, Context context) {
    String timeStrs[] = null;

    // Nếu năm nhỏ hơn 2220: đọc file theo mã chữ cái và lọc theo mã vùng
    if (ngay.year < 2220) {
      // Here sFileData holds a file key and a state code separated by a comma; the key names the
      // .txt file, and without a comma the second index throws.
      String codeAlphabe_and_codeState[] = MyGlobal.userSetting.sFileData.split(",");
      String codeAlphabe = codeAlphabe_and_codeState[0];
      String codeState = codeAlphabe_and_codeState[1];
      String fileName = codeAlphabe + ".txt";

      // States IND59 to IND62 are looked up under IND58's rows.
      if (codeState.equals("IND59") || (codeState.equals("IND60")) || codeState.equals("IND61") || codeState.equals("IND62")) {
        codeState = "IND58";
      }
      String textData = "";

      try {
        textData = XulyFile.getStringFromFile(MyGlobal.JAKIM_DATA_DIR + fileName).replace("\r", "");
      } catch (Exception e) {
        e.printStackTrace();
      }

      String rs[] = textData.split("\n");

      String day = new String();

      for (String text : rs) {
        // A row must carry both the state code and the date code, since the file is filtered by
        // state as well as date.
        if (text.contains(codeState) && text.contains(ngay.getCodeQueryData())) {
          day = text;
          break;
        }
      }

      timeStrs = day.split(",");
    } else {
      // Ngược lại: đọc trực tiếp file dữ liệu của user
      String textData = "";

      try {
        // From year 2220 on the user's own file is matched by date only, as in the Malay path but
        // without the SBH02 handling.
        textData = XulyFile.getStringFromFile(MyGlobal.JAKIM_DATA_DIR + MyGlobal.userSetting.sFileData).replace("\r", "");
      } catch (Exception e) {
        e.printStackTrace();
      }

      String rs[] = textData.split("\n");

      String day = new String();

      String codeQueryData = ngay.getCodeQueryData();

      for (String text : rs) {
        if (text.contains(codeQueryData)) {
          day = text;
          break;
        }
      }

      timeStrs = day.split(",");
    }

    ArrayList<String> timesStr = new ArrayList<>();
    ArrayList<Double> timesDouble = new ArrayList<>();

    // Same placeholders, report and download prompt as the Malay path when no usable row is found.
    if (timeStrs == null || timeStrs.length < 9) {
      // Đây chính là giá trị nếu qua giờ mà không có kết quả.
      timesStr.add("01:00");
      timesStr.add("02:00");
      timesStr.add("03:00");
      timesStr.add("04:00");
      timesStr.add("05:00");
      timesStr.add("06:00");
      timesStr.add("07:00");

      timesDouble.add(1d);
      timesDouble.add(2d);
      timesDouble.add(3d);
      timesDouble.add(4d);
      timesDouble.add(5d);
      timesDouble.add(6d);
      timesDouble.add(7d);

      FirebaseCrash.report(new Exception("Qua gio: " + MyGlobal.userSetting.sFileData));

      if(context instanceof MainActivity) {
        final MainActivity ac = (MainActivity) context;
        API_AlertDialog.showAlertDialog(ac, "Update", "Please download data to update prayer times", "Ok", "", false, new Idelegate() {
          @Override
          public void callBack(Object object, int tag) {
            if(String.valueOf(object).contains("ok")){
              ac.downloadJakimData();
            }
          }
        });
      }
    } else {
      for (int i = 2; i <= 8; i++) {
        String sT = timeStrs[i];

        String[] timeStrs2 = sT.split(":");


        timesDouble.add(Integer.parseInt(timeStrs2[0]) + Integer.parseInt(timeStrs2[1]) / 60d);
        timesStr.add(timeStrs[i]);
      }
    }

    return getThoidiemPhiencaunguyensTheoNgaychon(timesStr, timesDouble);
  }

}
