/*
 * Shows the prayer schedule for the user's chosen location, one day at a time. It starts at today,
 * and the back and next buttons move the shared date ngayhientai by one day. Each redraw fetches
 * the times for ngayhientai and pairs them by index with MyGlobal.userSetting.phiencaunguyens. It
 * then builds one row per session, highlights the upcoming session and marks Salah tracker status.
 * A countdown runnable on countdownHandler ticks toward the next session and recomputes everything
 * once it passes zero, while a second handler polls connectivity every 4 seconds to reload the
 * banner ad. Results from the notification settings and Salah tracker screens are saved and
 * trigger a list redraw.
 */
package app.prayertime;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.pribebex.SalahTrackerActivity;
import app.lorrilor.DemnguocPhiencaunguyenModel;
import app.lorrilor.GlobalResources;
import app.lorrilor.InputTinhPrayTimeModel;
import app.lorrilor.MyGlobal;
import app.lorrilor.SalahTrackerDateModel;
import app.lorrilor.ThietlapPhienCaunguyenModel;
import app.lorrilor.ThoidiemPhienCaunguyenModel;
import app.utils.Convert;
import app.utils.MyEffect;
import app.utils.ResourceUtils;
import app.utils.ToastUtils;
import app.utils.datetime.NgayDuongLich;
import app.utils.datetime.NgayLichHg;
import app.utils.moonphases.MoonPhaseUtils;

import com.daltalor.mylibrary.CheckInternet;
import com.daltalor.mylibrary.Idelegate;
import com.daltalor.mylibrary.MyAdmobController;

import java.util.ArrayList;
import java.util.StringTokenizer;

import minevia.quranandmuslim_malay.ActivityUtils;
import minevia.quranandmuslim_malay.AppController;
import minevia.quranandmuslim_malay.R;
import minevia.quranandmuslim_malay.ShareActivity;

public class PrayerTimeActivity extends Activity {

    TextView tvNgayDuonglich, tvNgayLichhoigiao;
    TextView tvNextPrayerTitle, tvNextPrayerTimeleft;

    /**
     * The date on screen, changed in place by the back and next buttons, so every redraw and the
     * share text use whichever day is shown, which is not necessarily today.
     */
    public NgayDuongLich ngayhientai;
    TextView tvHequyuoc;
    rHienthiDemnguocPhiensaptoi rhienthidemnguoc;

    /**
     * Request code for the notification settings screen, matched in onActivityResult to apply the
     * edited session setting.
     */
    public static int REQUEST_tothietlapNotifications = 147;

    /**
     * One entry of the method chooser dialog; isSelected is set when its name equals the name of
     * the method currently in use.
     */
    class ItemHequyuoc{
        public String tenHequyuoc = new String();
        public boolean isSelected = false;
    }
    Handler hCheckLoadQcBanner = new Handler();
    /**
     * Connectivity seen at the previous poll; the banner is reloaded only on a change from false
     * to true.
     */
    boolean lastNetworkAvailable = false;
    Runnable rNetworkHienthiQcBanner = new Runnable() {
        @Override
        public void run() {

            // Example: one poll finds the device offline and stores false; the next finds it
            // online, so the banner loads once; later polls that stay online skip this branch
            // because the flag is already true.
            if (!lastNetworkAvailable && CheckInternet.isNetworkAvailable(getApplicationContext())) {
                MyAdmobController.HienThiQCBanner(PrayerTimeActivity.this);
            }
            else if (lastNetworkAvailable && !CheckInternet.isNetworkAvailable(getApplicationContext())) {
                //do nothing
            }

            if (CheckInternet.isNetworkAvailable(getApplicationContext())) {
                lastNetworkAvailable = true;
            } else {
                lastNetworkAvailable = false;
            }
            // Re-posts itself every 4000 ms with no stop condition; only
            // removeCallbacksAndMessages in onBackPressed ends the loop.
            hCheckLoadQcBanner.postDelayed(this, 4000);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyGlobal.checkRealease_getlaiSetting(getApplicationContext());
        setContentView(R.layout.prayertime);
        ActivityUtils.listenOnToolbarBackPressed(this);
        AppController.sendAnalyticMoTrang("Xem thời gian cầu nguyện Prayer");
        //setup toolbar
        {
            String sDiadiemTen = MyGlobal.userSetting.choosed_location.address;
            // Long addresses are cut to fit the toolbar; a 30-character address shows its first 25
            // characters followed by "...".
            if (sDiadiemTen.length() > 25)
                sDiadiemTen = sDiadiemTen.substring(0, 25) + "...";
            TextView tvtoolbar_diadiem = ((TextView) findViewById(R.id.toolbar_tvdiadiem));
            tvtoolbar_diadiem.setText(sDiadiemTen);
        }
        // Must run before parseMotsoGiaodienTheoNgaychon, because it assigns the two header
        // TextViews that setTextLichTheoSelectedDate writes to; reversing the order would
        // dereference null fields.
        mapViews();
        ngayhientai = NgayDuongLich.getDateTimeModelFromMillis(System.currentTimeMillis());
        ArrayList<ThoidiemPhienCaunguyenModel> thoidiems = ThoidiemPhienCaunguyenModel.getThoidiemPhiencaunguyensTheoNgaychon(ngayhientai, getApplicationContext());
        HienthiPhiencaunguyensTheoModels(MyGlobal.userSetting.phiencaunguyens, thoidiems);
        parseMotsoGiaodienTheoNgaychon(ngayhientai);
        XulyChonHequyuoc();
        //tvNextPrayerTitle, tvNextPrayerTimeleft
        tvNextPrayerTimeleft = ((TextView) findViewById(R.id.prayertime_moonphase_tvTimeleftToNextphien));
        tvNextPrayerTitle = ((TextView) findViewById(R.id.prayertime_moonphase_tvTitleNextphien));
        // Runs only after both countdown TextViews are looked up above, since it sets the title at
        // once and its runnable writes the time-left label on every tick.
        TinhvaHienthiDemnguocPhiensaptoi();

        findViewById(R.id.toolbar_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);
                Intent it = new Intent(getApplicationContext(), ShareActivity.class);
                AppController.sendAnalyticTrongTrang("Chia sẻ giờ Prayer");

                try{
                    //Prayer times for <date> (<city>): <times>
                    String s = new String();
                    // The header date text is split on commas, the first token is dropped and the
                    // next two are joined with ", "; for header text "A, B, C" the share text gets
                    // "B, C". Fewer than three tokens throws NoSuchElementException, which the
                    // catch below swallows.
                    StringTokenizer stk = new StringTokenizer(tvNgayDuonglich.getText() + "",",");
                    stk.nextToken();
                    s = stk.nextToken().trim() + ", ";
                    s += stk.nextToken().trim();

                    //Name of place prayer time
                    stk = new StringTokenizer(MyGlobal.userSetting.choosed_location.address,",");
                    // The city is the part of the saved address before its first comma, or the
                    // whole address if it has none.
                    String sTenCity = stk.nextToken();


                    String sShareText = "Prayer times for " + s + " (" + sTenCity + "): ";

                    ArrayList<ThoidiemPhienCaunguyenModel> thoidiems = ThoidiemPhienCaunguyenModel.getThoidiemPhiencaunguyensTheoNgaychon(ngayhientai,getApplicationContext());
                    // The shared list uses Fajr, Dhuhr, Asr, Maghrib and Isha and skips Sunrise
                    // (and Imsak, which leads the 7-entry lists). Any failure here, including a
                    // short list or missing tokens, is swallowed. ShareActivity then starts
                    // without "share_content".
                    int d = thoidiems.size() - 6;
                    // Worked indices: with 7 entries d = 1, so indices 1, 3, 4, 5 and 6 are
                    // shared; with 6 entries d = 0, giving 0, 2, 3, 4 and 5. Index d + 1 is always
                    // skipped.
                    sShareText+=Convert.getTime24StringFromTimeDouble(thoidiems.get(d).dThoidiem) + ", "
                            + Convert.getTime24StringFromTimeDouble(thoidiems.get(d + 2).dThoidiem) + ", "
                            + Convert.getTime24StringFromTimeDouble(thoidiems.get(d + 3).dThoidiem) + ", "
                            + Convert.getTime24StringFromTimeDouble(thoidiems.get(d + 4).dThoidiem) + ", "
                            + Convert.getTime24StringFromTimeDouble(thoidiems.get(d + 5).dThoidiem);

                    it.putExtra("share_content", sShareText);
                }
                catch (Exception e){

                }

                // Reached whether or not the try block finished, so the share screen always opens.
                startActivity(it);
            }
        });
        // Requests the banner once at creation regardless of connectivity; the poller started
        // below covers later reconnects.
        MyAdmobController.HienThiQCBanner(this);
        //bind add to salah traker
        {
            findViewById(R.id.pribebex).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyEffect.playClickedEffect(v);
                    // Opening the tracker needs a network connection; when offline only a toast is
                    // shown and nothing else happens.
                    if(!CheckInternet.isNetworkAvailable(getApplicationContext())){
                        ToastUtils.showToast(GlobalResources.REQUIRE_INTERNET,getApplicationContext());
                        return;
                    }
                    // The tracker screen starts only from the ad callback; its result comes back
                    // under REQUEST_salah_traker and can trigger a list redraw.
                    MyAdmobController.showAdsFullBeforeDoAction(PrayerTimeActivity.this, new Idelegate() {
                        @Override
                        public void callBack(Object data, int extra_data) {
                            Intent it = new Intent(getApplicationContext(), SalahTrackerActivity.class);
                            startActivityForResult(it,REQUEST_salah_traker);
                        }
                    });
                }
            });
        }
        // Seeds the flag before the first poll, which post runs right away. If the device is
        // already online, that poll then sees no false-to-true change and does not reload the
        // banner requested just above.
        if(CheckInternet.isNetworkAvailable(getApplicationContext())){
            lastNetworkAvailable = true;
        }
        hCheckLoadQcBanner.post(rNetworkHienthiQcBanner);
    }

    @Override
    public void onBackPressed() {

        // Clears every pending runnable on both handlers before finishing, so neither the 400 ms
        // countdown nor the 4 s poller keeps re-posting.
        countdownHandler.removeCallbacksAndMessages(null);
        hCheckLoadQcBanner.removeCallbacksAndMessages(null);

        doAction_OnBackPressed();
    }
    private void doAction_OnBackPressed() {
        super.onBackPressed();
    }
    ////////////////////////// CHỌN HỆ QUY ƯỚC ///////////////////////
    void XulyChonHequyuoc(){

        // The label shows the current method's name, and taps open the chooser only when
        // isMethodOtherCountry is true. For the Malaysia and Indonesia methods the dropdown arrow
        // is hidden and a fixed authority name replaces the label.
        View tvChonhequyuoc = findViewById(R.id.toolbar_chonhequyuocprayertime);
        tvHequyuoc = ((TextView)findViewById(R.id.toolbar_tvhequyuocprayertime));
        tvHequyuoc.setText(MyGlobal.userSetting.inputTinhPrayTime.getTenPhuongthucTinh());
        tvChonhequyuoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MyGlobal.userSetting.isMethodOtherCountry())
                {
                    MyEffect.playClickedEffect(v);
                    moDialogChonhequyuoc();
                }
            }
        });
        //neu la phuong thuc malaysia => hide down arrow, tvhequyuoc hien thi quy uoc theo file du lieu
        if (MyGlobal.userSetting.isMethodMalaysia()){
            findViewById(R.id.toolbar_ivdropdown).setVisibility(View.GONE);
            tvHequyuoc.setText("JAKIM");

            // For the Malaysia method, the label depends on the data file name: "SGP01.txt" shows
            // MUIS, "BRU01.txt" to "BRU03.txt" show the Brunei name, and any other file keeps
            // JAKIM.
            if(MyGlobal.userSetting.sFileData.equals("SGP01.txt")){
                tvHequyuoc.setText("MUIS");
            }
            else if (MyGlobal.userSetting.sFileData.equals("BRU01.txt")
                    || MyGlobal.userSetting.sFileData.equals("BRU02.txt")
                    || MyGlobal.userSetting.sFileData.equals("BRU03.txt"))
                tvHequyuoc.setText("Pusat Da'wah Islamiah");
        }
        else //indonesia
        if(MyGlobal.userSetting.isMethodIndonesia()){
            findViewById(R.id.toolbar_ivdropdown).setVisibility(View.GONE);
            tvHequyuoc.setText("Kementarian Agama RI");
        }
    }
    void moDialogChonhequyuoc(){

        // Builds six fixed entries in the order MWL, ISNA, Egypt, Makkah, Karachi, Tehran. Each
        // entry is marked selected when its name equals the current method's name, so zero or one
        // entry carries the check.
        ArrayList<ItemHequyuoc> list = new ArrayList<ItemHequyuoc>();

        {
            ItemHequyuoc item = new ItemHequyuoc();
            item.tenHequyuoc = InputTinhPrayTimeModel.PRAYER_FUNC_MWL;
            if (item.tenHequyuoc.equals(MyGlobal.userSetting.inputTinhPrayTime.getTenPhuongthucTinh())) item.isSelected = true;
            list.add(item);
        }
        {
            ItemHequyuoc item = new ItemHequyuoc();
            item.tenHequyuoc = InputTinhPrayTimeModel.PRAYER_FUNC_ISNA;
            if (item.tenHequyuoc.equals(MyGlobal.userSetting.inputTinhPrayTime.getTenPhuongthucTinh())) item.isSelected = true;

            list.add(item);
        }
        {
            ItemHequyuoc item = new ItemHequyuoc();
            item.tenHequyuoc= InputTinhPrayTimeModel.PRAYER_FUNC_EGYPT;
            if (item.tenHequyuoc.equals(MyGlobal.userSetting.inputTinhPrayTime.getTenPhuongthucTinh())) item.isSelected = true;

            list.add(item);
        }
        {
            ItemHequyuoc item = new ItemHequyuoc();
            item.tenHequyuoc= InputTinhPrayTimeModel.PRAYER_FUNC_MAKKAH;
            if (item.tenHequyuoc.equals(MyGlobal.userSetting.inputTinhPrayTime.getTenPhuongthucTinh())) item.isSelected = true;

            list.add(item);
        }
        {
            ItemHequyuoc item = new ItemHequyuoc();
            item.tenHequyuoc = InputTinhPrayTimeModel.PRAYER_FUNC_KARACHI;
            if (item.tenHequyuoc.equals(MyGlobal.userSetting.inputTinhPrayTime.getTenPhuongthucTinh())) item.isSelected = true;

            list.add(item);
        }
        {
            ItemHequyuoc item = new ItemHequyuoc();
            item.tenHequyuoc = InputTinhPrayTimeModel.PRAYER_FUNC_TEHRAN;
            if (item.tenHequyuoc.equals(MyGlobal.userSetting.inputTinhPrayTime.getTenPhuongthucTinh())) item.isSelected = true;

            list.add(item);
        }

        // The dialog is shown before its rows are inflated; rows are then added straight into its
        // root LinearLayout.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.chonhequyuoc_dialog);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.TOP);

        dialog.show();

        //them item
        LinearLayout v = (LinearLayout) dialog.findViewById(R.id.root_dialog_chonhequyuoc);
        LayoutInflater li = LayoutInflater.from(getApplicationContext());
        for (int i=0;i<list.size();i++){
            final ItemHequyuoc model = list.get(i);
            View vItem = li.inflate(R.layout.chonhequyuoc_item,null,false);
            // Each row's view id is its list index.
            vItem.setId(i);
            v.addView(vItem);
            TextView tv = ((TextView)vItem.findViewById(R.id.chonhequyuoc_item_tv));
            tv.setText(model.tenHequyuoc);

            ImageView ivSelected = (ImageView)vItem.findViewById(R.id.chonhequyuoc_item_iv_selected);
            if(model.isSelected){
                ivSelected.setVisibility(View.VISIBLE);
            }
            vItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyEffect.playClickedEffect(v);
                    //xu lý sự kiện khi click vao 1 item
                    MyGlobal.userSetting.inputTinhPrayTime.catnhatPhuongthuctinhtheoten(model.tenHequyuoc);
                    MyGlobal.saveUserSettings(getApplicationContext());
                    tvHequyuoc.setText(model.tenHequyuoc);
                    //capnhat giao dien theo model moi
                    ArrayList<ThoidiemPhienCaunguyenModel> thoidiems = ThoidiemPhienCaunguyenModel.getThoidiemPhiencaunguyensTheoNgaychon(ngayhientai,getApplicationContext());
                    HienthiPhiencaunguyensTheoModels(MyGlobal.userSetting.phiencaunguyens, thoidiems);
                    dialog.dismiss();
                }
            });
        }

    }
    ///////////////////// TÍNH VÀ HIỂN THỊ ĐẾM NGƯỢC PHIÊN CẦU NGUYỆN SẮP TỚI //////////////////////
    void TinhvaHienthiDemnguocPhiensaptoi(){
        // The returned model supplies the hours left until the next session (dGioconlai) and that
        // session's name.
        DemnguocPhiencaunguyenModel model = DemnguocPhiencaunguyenModel.getThongtinPhiensaptoi(this);
        startHienthiDemnguoc(model.dGioconlai);
        tvNextPrayerTitle.setText(model.sTenphiensaptoi);
    }
    void startHienthiDemnguoc(double gioconlai){

        BatdauTinhgio(gioconlai);

    }
    long giobatdau = 0;
    void BatdauTinhgio(double thoidiembatdau_gio){

        // Stores the wall-clock start time. Each tick subtracts the real time elapsed from the
        // initial budget instead of decrementing a counter, so late or skipped ticks do not make
        // the display drift.
        giobatdau = System.currentTimeMillis();
        rhienthidemnguoc = new rHienthiDemnguocPhiensaptoi(thoidiembatdau_gio);

        countdownHandler.post(rhienthidemnguoc);
    }
    Handler countdownHandler = new Handler();
    /**
     * When true, the tick does not post its next 400 ms run.
     */
    boolean releaseRDemnguocPhiensaptoi = false;
    void cancelTimerDemnguocPhiensaptoi(){
        countdownHandler.removeCallbacks(rhienthidemnguoc);
    }
    class rHienthiDemnguocPhiensaptoi implements Runnable{
        long msLefts = 0;
        public rHienthiDemnguocPhiensaptoi(double thoidiembatdau_gio){
            // Converts hours to milliseconds, truncating any fraction: 1.5 hours becomes 1.5 ×
            // 3600 × 1000 = 5,400,000 ms.
            msLefts = (long) ((thoidiembatdau_gio * 3600) * 1000);
        }
        @Override
        public void run() {
            long msPassed = System.currentTimeMillis() - giobatdau;

            long msTroi = msLefts - msPassed;
            String sTime = Convert.getTimeTroiFromMillis(msTroi);
            sTime = sTime.replace("- ","");
            // Every tick, including the last one where msTroi is zero or negative, writes the
            // label before the branch below decides what to do next.
            tvNextPrayerTimeleft.setText(sTime);

            // At or past zero, this runnable is removed. After timeTinhchinhgiua2Phien ms the next
            // session is recomputed, which starts a fresh runnable and resets giobatdau, and the
            // header and list are redrawn for ngayhientai. Otherwise the tick repeats every 400
            // ms.
            if(msTroi<=0){
                cancelTimerDemnguocPhiensaptoi();
                countdownHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TinhvaHienthiDemnguocPhiensaptoi();
                        parseMotsoGiaodienTheoNgaychon(ngayhientai);
                        ArrayList<ThoidiemPhienCaunguyenModel> thoidiems = ThoidiemPhienCaunguyenModel.getThoidiemPhiencaunguyensTheoNgaychon(ngayhientai,getApplicationContext());
                        HienthiPhiencaunguyensTheoModels(MyGlobal.userSetting.phiencaunguyens, thoidiems);
                    }
                }, timeTinhchinhgiua2Phien);
            }
            else if(!releaseRDemnguocPhiensaptoi){
                countdownHandler.postDelayed(this, 400);
            }
        }
    }
    /**
     * Delay in ms between the countdown reaching zero and computing the next session; 4000 gives 4
     * seconds.
     */
    int timeTinhchinhgiua2Phien = 4000;
    ///////////////////// HIỂN THỊ //////////////////
    void HienthiPhiencaunguyensTheoModels(ArrayList<ThietlapPhienCaunguyenModel> phiencaunguyens, ArrayList<ThoidiemPhienCaunguyenModel> thoidiems){
        LinearLayout llContainer = (LinearLayout)findViewById(R.id.prayertime_rootadditem);
        llContainer.removeAllViews();
        LayoutInflater li = LayoutInflater.from(getApplicationContext());

        //lay thong tin phien sap toi de to mau phien do
        DemnguocPhiencaunguyenModel modelPhienmoi = DemnguocPhiencaunguyenModel.getThongtinPhiensaptoi(this);
        double dTimeHientai =    NgayDuongLich.
                getDateTimeModelFromMillis(System.currentTimeMillis()).getGioDouble();


        for (int i=0;i<thoidiems.size();i++){
            final ThietlapPhienCaunguyenModel modelThietlap =phiencaunguyens.get(i);
            final ThoidiemPhienCaunguyenModel modelThoidiem =thoidiems.get(i);
            View vItem = li.inflate(R.layout.prayertime_item_phiencaunguyen, null, false);
            vItem.setId(i);
            TextView tvTenphienEng = ((TextView)vItem.findViewById(R.id.prayer_item_tvphiencaunguyenEng));
            tvTenphienEng.setText(modelThietlap.ten);
            TextView tvTenphienArap = ((TextView)vItem.findViewById(R.id.prayer_item_tvphiencaunguyenArap));
            tvTenphienArap.setText(modelThietlap.ten_Arap);
            TextView tvGiophiencaunguyen = ((TextView) vItem.findViewById(R.id.prayer_item_tvGiophiencaunguyen));
            tvGiophiencaunguyen.setText(modelThoidiem.sThoidiem);


            //check va to mau phien sap toi voi dieu kien ngay hom nay
            //kiem tra khoang thoi gian
            if (dTimeHientai > thoidiems.get(thoidiems.size()-1).dThoidiem) {
                // Cloned so that stepping back one day leaves ngayhientai untouched.
                NgayDuongLich ngayhometruoc = (NgayDuongLich) ngayhientai.clone();
                ngayhometruoc.giamNgay();
                if (modelPhienmoi.sTenphiensaptoi.equals(modelThietlap.ten) && ngayhometruoc.isNgayHientai()) {
                    tvTenphienEng.setTextColor(getResources().getColor(R.color.txt_pink));
                    tvTenphienArap.setTextColor(getResources().getColor(R.color.txt_pink));
                    tvGiophiencaunguyen.setTextColor(getResources().getColor(R.color.txt_pink));
                    tvTenphienEng.setTypeface(tvTenphienEng.getTypeface(), Typeface.BOLD);
                    tvTenphienArap.setTypeface(tvTenphienEng.getTypeface(), Typeface.BOLD);
                    tvGiophiencaunguyen.setTypeface(tvTenphienEng.getTypeface(), Typeface.BOLD);

                }
            }
            else
            {
                if (modelPhienmoi.sTenphiensaptoi.equals(modelThietlap.ten) && ngayhientai.isNgayHientai()) {
                    tvTenphienEng.setTextColor(getResources().getColor(R.color.txt_pink));
                    tvTenphienArap.setTextColor(getResources().getColor(R.color.txt_pink));
                    tvGiophiencaunguyen.setTextColor(getResources().getColor(R.color.txt_pink));
                    tvTenphienEng.setTypeface(tvTenphienEng.getTypeface(), Typeface.BOLD);
                    tvTenphienArap.setTypeface(tvTenphienEng.getTypeface(), Typeface.BOLD);
                    tvGiophiencaunguyen.setTypeface(tvTenphienEng.getTypeface(), Typeface.BOLD);
                }
            }




            ImageView ivIcon = ((ImageView)vItem.findViewById(R.id.prayer_item_iconsound));
            // The icon drawable is looked up by name from the row's setting. Tapping it shows an
            // interstitial, then opens the notification settings with this row's model as "data".
            ivIcon.setImageResource(ResourceUtils.getResIdFromName(modelThietlap.getTenIconThongbao(),"drawable",getApplicationContext()));

            ivIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyEffect.playClickedEffect(v);
                //do after ads close
                    MyAdmobController.showAdsFullBeforeDoAction(PrayerTimeActivity.this, new Idelegate() {
                        @Override
                        public void callBack(Object data, int extra_data) {
                            Intent it = new Intent(getApplicationContext(), ThietlapNotificationPrayerTime.class);
                            it.putExtra("data", modelThietlap);
                            startActivityForResult(it, REQUEST_tothietlapNotifications);
                        }
                    });
                }
            });

            //show check icon
            ivIcon = (ImageView)vItem.findViewById(R.id.iv_checked);

            // isVisible (other-country methods) and isVisibleLocalMethod (all other methods)
            // decide below whether the check icon gets a click listener. Row 1 is excluded from
            // the first, rows 0 and 2 from the second.
            boolean isVisible = true;

            if(i == 1 || !MyGlobal.userSetting.isMethodOtherCountry())
                isVisible = false;

            boolean isVisibleLocalMethod = true;

            if(i == 0 || i == 2 || MyGlobal.userSetting.isMethodOtherCountry())
                isVisibleLocalMethod = false;

            if(MyGlobal.userSetting.isMethodOtherCountry()){
                if( i == 1)
                    ivIcon.setImageResource(R.drawable.ic_item_check_disable);
            }else {//not other
                if( i == 0 || i == 2)
                    ivIcon.setImageResource(R.drawable.ic_item_check_disable);
            }

            //phien
            int phienSalah = -1;
            // Maps the row index to a tracker slot; -1 means no slot. For other-country methods:
            // row 0 maps to slot 0, row 1 has none, and row i ≥ 2 maps to i − 1, so row 4 maps to
            // slot 3. Otherwise: rows 0 and 2 have none, row 1 maps to slot 0, and row i ≥ 3 maps
            // to i − 2, so row 4 maps to slot 2.
            if(MyGlobal.userSetting.isMethodOtherCountry())
            {
                if(i == 0) phienSalah = 0;
                else if (i >= 2) phienSalah = i - 1;
            }
            else {
                if( i == 1)
                    phienSalah = 0;
                else if(i >= 3)
                    phienSalah = i -2;
            }

           // Finds tracker entries whose raw date text equals the shown date. Any nonzero status
           // at this row's slot switches the icon to the checked image.
           for(SalahTrackerDateModel model : MyGlobal.userSetting.salahDates){

                if(model.sdateRaw.equals(ngayhientai.getTextNgayThangNamRaw())){

                    if(phienSalah != -1)
                    {
                        if(model.listStatus.get(phienSalah) != 0)
                        {
                            ivIcon.setImageResource(R.drawable.ic_item_check_true);
                        }
                    }
                }
           }

           // Copied into an effectively final local so the click listener can capture it.
           int finalPhienSalah = phienSalah;
           if(isVisibleLocalMethod || isVisible) {
               ivIcon.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       MyEffect.playClickedEffect(v);
                       // Opens the tracker dialog for the shown date and this row's slot.
                       SalahTrackerActivity.checkThoiDiemDeMoDialog(ngayhientai, finalPhienSalah, PrayerTimeActivity.this);
                   }
               });
           }

           // Rows are appended in index order, so the on-screen order follows thoidiems.
           llContainer.addView(vItem);

        }
    }
    /**
     * Request code for the Salah tracker screen, matched in onActivityResult.
     */
    public int REQUEST_salah_traker = 920;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_tothietlapNotifications){
            // Only this result code carries an edited session: it is read from "data", merged into
            // the user settings and saved before the list is rebuilt, so the new notification icon
            // appears.
            if(resultCode == ThietlapNotificationPrayerTime.RESULT_thietlapkieuthongbaomoi){
                ThietlapPhienCaunguyenModel newPhiencaunguyenModel = (ThietlapPhienCaunguyenModel)data.getSerializableExtra("data");
                MyGlobal.userSetting.capnhatThietlapNotificationsMoi(newPhiencaunguyenModel);
                MyGlobal.saveUserSettings(getApplicationContext());
                parseGiaodientheoDulieumoi();
            }
        }
        else if (requestCode == REQUEST_salah_traker){
            // The tracker reports changes with RESULT_thaydoi; redrawing refreshes the check icons
            // from salahDates.
            if(resultCode == SalahTrackerActivity.RESULT_thaydoi)
                parseGiaodientheoDulieumoi();
        }
    }
    /**
     * Recomputes the times for the shown date and rebuilds the row list. The header dates, moon
     * phase and countdown are left as they are.
     */
    public void parseGiaodientheoDulieumoi() {

        //lay ds thoi diem phien cau nguyen theo model moi
        ArrayList<ThoidiemPhienCaunguyenModel> thoidiems = ThoidiemPhienCaunguyenModel.getThoidiemPhiencaunguyensTheoNgaychon(ngayhientai,getApplicationContext());
        //hien thi lai toan bo
        HienthiPhiencaunguyensTheoModels(MyGlobal.userSetting.phiencaunguyens, thoidiems);
    }

    /**
     * Refreshes the date labels, the moon image and the moon phase text for the given date; the
     * session rows are drawn separately.
     */
    void parseMotsoGiaodienTheoNgaychon(NgayDuongLich ngayLich){
        setTextLichTheoSelectedDate(ngayLich);
        MoonPhaseUtils.parseIconMoonTheoSelectedDate(ngayLich
                ,(ImageView)findViewById(R.id.prayertime_moonphase_imgmoon),getApplicationContext());

        MoonPhaseUtils.parseTxtPhaseNameDoSangTheoSelectedDate(ngayLich,
                (TextView)findViewById(R.id.prayertime_moonphase_tvMoonStatus),getApplicationContext());
    }
    void mapViews()
    {
        tvNgayDuonglich = (TextView)findViewById(R.id.prayertime_header_ngayduonglich);
        tvNgayLichhoigiao = (TextView)findViewById(R.id.prayertime_header_ngayhoigiao);

        //bind bt back, next ngay
        View btBack = findViewById(R.id.prayertime_header_back);
        View btNext = findViewById(R.id.prayertime_header_next);
        //bind back bt
        btBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);
                AppController.sendAnalyticTrongTrang("Prayer xem ngày trước");
                // Moves the shared date back one day in place and redraws the header and list. The
                // countdown is unaffected because it tracks the real clock.
                ngayhientai.giamNgay();
                parseMotsoGiaodienTheoNgaychon(ngayhientai);
                ArrayList<ThoidiemPhienCaunguyenModel> thoidiems = ThoidiemPhienCaunguyenModel.getThoidiemPhiencaunguyensTheoNgaychon(ngayhientai,getApplicationContext());
                HienthiPhiencaunguyensTheoModels(MyGlobal.userSetting.phiencaunguyens, thoidiems);
            }
        });
        //bind next bt
        btNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);
                AppController.sendAnalyticTrongTrang("Prayer xem ngày tiếp theo");
                // Same as the back button, but moves the shared date forward one day.
                ngayhientai.tangNgay();
                parseMotsoGiaodienTheoNgaychon(ngayhientai);
                ArrayList<ThoidiemPhienCaunguyenModel> thoidiems = ThoidiemPhienCaunguyenModel.getThoidiemPhiencaunguyensTheoNgaychon(ngayhientai,getApplicationContext());
                HienthiPhiencaunguyensTheoModels(MyGlobal.userSetting.phiencaunguyens, thoidiems);
            }
        });
    }
    /**
     * Both header labels are derived from the same date, one through NgayDuongLich and one through
     * NgayLichHg.
     */
    void setTextLichTheoSelectedDate(NgayDuongLich ngayLich) {
        tvNgayDuonglich.setText(NgayDuongLich.getTextNgayDuonglich(ngayLich));
        tvNgayLichhoigiao.setText(NgayLichHg.getTextNgayHoigiaoFromNgayDuong(ngayLich));
    }
}
