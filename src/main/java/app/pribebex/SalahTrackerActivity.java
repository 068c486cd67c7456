/*
 * Shows a month of days as rows, each with five prayer slots, and lets the user record a status
 * for any slot. parseDulieuTheoNgayset rebuilds the rows for the month in ngayset from the shared
 * MyGlobal.userSetting.salahDates list. Tapping a slot goes through checkThoiDiemDeMoDialog, which
 * rejects slots that are still ahead in time. It then opens the status dialog, whose choice
 * onClickChonDialog writes into that shared list, saves, and redraws. These three methods are
 * static and take the host Activity, so PrayerTimeActivity can reuse the same flow and get its own
 * refresh.
 */
package app.pribebex;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.prayertime.PrayerTimeActivity;
import app.lorrilor.MyGlobal;
import app.lorrilor.SalahTrackerDateModel;
import app.lorrilor.ThietlapPhienCaunguyenModel;
import app.utils.BitmapUtils;
import app.utils.MyEffect;
import app.utils.ToastUtils;
import app.utils.datetime.NgayDuongLich;

import com.daltalor.mylibrary.CheckInternet;
import com.daltalor.mylibrary.Idelegate;
import com.daltalor.mylibrary.MyAdmobController;

import brilenex.API_AlertDialog;
import brilenex.CommonShareActivity;

import java.util.ArrayList;

import minevia.quranandmuslim_malay.AppController;
import minevia.quranandmuslim_malay.R;

public class SalahTrackerActivity extends FragmentActivity {

    /**
     * Passed to setResult whenever a status is saved from this screen, so the activity that
     * started it can tell the data changed.
     */
    public static int RESULT_thaydoi = 995;
    /**
     * homnay is today, fixed when the screen is created. ngayset is the month shown; it starts as
     * a clone of homnay and is replaced when another month is picked, so changing it never touches
     * homnay.
     */
    public NgayDuongLich homnay, ngayset;
    TextView tvThang;
    ImageView chonthang, xemdothi;
    LinearLayout root;
    /**
     * The handler is also used to clear pending callbacks, including rNetwork, when leaving via
     * back.
     */
    Handler handler = new Handler();
    /**
     * Set once in onCreate from the connectivity state at startup.
     */
    boolean lastNetworkAvailable = false;
    Runnable rNetwork = new Runnable() {
        @Override
        public void run() {
        }
    };

    /**
     * The order matters. Settings are reloaded before anything reads MyGlobal.userSetting.
     * mapViews runs before parseDulieuTheoNgayset because that method writes into tvThang and
     * root. homnay must exist before ngayset is cloned from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyGlobal.checkRealease_getlaiSetting(getApplicationContext());
        AppController.sendAnalyticMoTrang("Salah Tracker");
        setContentView(R.layout.pribebex);
        mapViews();
        homnay = NgayDuongLich.getHomnayInstance();
        ngayset = (NgayDuongLich) homnay.clone();
        parseDulieuTheoNgayset();

        MyAdmobController.HienThiQCBanner(this);

        if (CheckInternet.isNetworkAvailable(getApplicationContext())) {
            lastNetworkAvailable = true;
        }
        // Posts rNetwork to run on the main thread after onCreate returns.
        handler.post(rNetwork);
    }

    @Override
    public void onBackPressed() {
        MyAdmobController.showAdsFullBeforeDoAction(this, new Idelegate() {
            @Override
            public void callBack(Object object, int result) {
            }
        });

        // Clears every queued runnable and message on the handler so none runs after the activity
        // finishes.
        handler.removeCallbacksAndMessages(null);
        doAction_OnBackPressed();
    }

    /**
     * Finishes the screen through FragmentActivity's default back handling.
     */
    private void doAction_OnBackPressed() {
        super.onBackPressed();
    }

    /**
     * Redraws the whole list for ngayset's month, dropping old rows first so repeated calls never
     * stack duplicates. Rows are added from the last element of the day list to the first, so the
     * last day in that list appears at the top. Each row wires five slot views to indexes 0 to 4
     * and then applies any saved statuses. If no slot in the month has a saved image, a toast
     * reports the month as empty.
     */
    void parseDulieuTheoNgayset() {
        root.removeAllViews();
        tvThang.setText(ngayset.getTextThang3Char());
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());

        ArrayList<SalahTrackerDateModel> ds = MyGlobal.userSetting.salahDates;
        ArrayList<NgayDuongLich> dsNgay = NgayDuongLich.getTatcaNgayTrongthangFromNgayset(ngayset);
        boolean isListNodata = true;

        for (int i = dsNgay.size() - 1; i >= 0; i--) {
            final NgayDuongLich ngay = dsNgay.get(i);

            // The row is inflated with no parent and attached later with root.addView. Its id is
            // the day's position in dsNgay, not the day of month.
            View rootRow = inflater.inflate(R.layout.pribebex_row, null, false);
            rootRow.setId(i);

            // parse ngay va thu
            TextView tvThu = (TextView) rootRow.findViewById(R.id.row_tv_thu);
            TextView tvNgay = (TextView) rootRow.findViewById(R.id.row_tv_ngay);
            tvNgay.setText(ngay.dayOfMonth + "");
            tvThu.setText(NgayDuongLich.getStringDayofweekRutgonFromInteger(ngay.dayOfWeek));

            // FAJR
            final View vFajr = rootRow.findViewById(R.id.row_fair);
            final ImageView ivFajr = (ImageView) rootRow.findViewById(R.id.row_fair_img);
            final ImageView ivFajr_cham = (ImageView) rootRow.findViewById(R.id.row_fair_img_cham);
            vFajr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyEffect.playClickedEffect(v);
                    // The index passed here (0 Fajr, 1 Dhuhr, 2 Asr, 3 Magrib, 4 Isha) is the same
                    // one used into listStatus and compared against the current prayer stamp.
                    checkThoiDiemDeMoDialog(ngay, 0, SalahTrackerActivity.this);
                }
            });

            // DHUHR
            final View vDhuhr = rootRow.findViewById(R.id.row_dhuhr);
            final ImageView ivDhuhr = (ImageView) rootRow.findViewById(R.id.row_dhuhr_img);
            final ImageView ivDhuhr_cham = (ImageView) rootRow.findViewById(R.id.row_dhuhr_img_cham);
            vDhuhr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyEffect.playClickedEffect(v);
                    checkThoiDiemDeMoDialog(ngay, 1, SalahTrackerActivity.this);
                }
            });

            // ASR
            final View vAsr = rootRow.findViewById(R.id.row_asr);
            final ImageView ivAsr = (ImageView) rootRow.findViewById(R.id.row_asr_img);
            final ImageView ivAsr_cham = (ImageView) rootRow.findViewById(R.id.row_asr_img_cham);
            vAsr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyEffect.playClickedEffect(v);
                    checkThoiDiemDeMoDialog(ngay, 2, SalahTrackerActivity.this);
                }
            });

            // MAGRIB
            final View vMagrib = rootRow.findViewById(R.id.row_mahrib);
            final ImageView ivMagrib = (ImageView) rootRow.findViewById(R.id.row_mahrib_img);
            final ImageView ivMagrib_cham = (ImageView) rootRow.findViewById(R.id.row_maghrib_img_cham);
            vMagrib.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyEffect.playClickedEffect(v);
                    checkThoiDiemDeMoDialog(ngay, 3, SalahTrackerActivity.this);
                }
            });

            // ISHA
            final View vIsha = rootRow.findViewById(R.id.row_isha);
            final ImageView ivIsha = (ImageView) rootRow.findViewById(R.id.row_isha_img);
            final ImageView ivIsha_cham = (ImageView) rootRow.findViewById(R.id.row_isha_img_cham);
            vIsha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyEffect.playClickedEffect(v);
                    checkThoiDiemDeMoDialog(ngay, 4, SalahTrackerActivity.this);
                }
            });

            root.addView(rootRow);

            // set status nháy dau trong row nay
            for (SalahTrackerDateModel date : ds) {
                // neu thuộc row --- day
                if (date.sdateRaw.equals(ngay.getTextNgayThangNamRaw())) {
                    // FAJR
                    int id_hienthitheoPhienCN = date.getIdImageHienthiTheoPhien(0);
                    // A zero image id means the slot has no status, so the default icon and its
                    // dot stay visible. Any nonzero id replaces the icon, hides the dot and marks
                    // the month as having data.
                    if (id_hienthitheoPhienCN != 0) {
                        ivFajr.setImageResource(id_hienthitheoPhienCN);
                        ivFajr_cham.setVisibility(View.GONE);
                        isListNodata = false;
                    }
                    // DHUHR
                    id_hienthitheoPhienCN = date.getIdImageHienthiTheoPhien(1);
                    if (id_hienthitheoPhienCN != 0) {
                        ivDhuhr.setImageResource(id_hienthitheoPhienCN);
                        ivDhuhr_cham.setVisibility(View.GONE);
                        isListNodata = false;
                    }
                    // ASR
                    id_hienthitheoPhienCN = date.getIdImageHienthiTheoPhien(2);
                    if (id_hienthitheoPhienCN != 0) {
                        ivAsr.setImageResource(id_hienthitheoPhienCN);
                        ivAsr_cham.setVisibility(View.GONE);
                        isListNodata = false;
                    }
                    // MAGRIB
                    id_hienthitheoPhienCN = date.getIdImageHienthiTheoPhien(3);
                    if (id_hienthitheoPhienCN != 0) {
                        ivMagrib.setImageResource(id_hienthitheoPhienCN);
                        ivMagrib_cham.setVisibility(View.GONE);
                        isListNodata = false;
                    }
                    // ISHA
                    id_hienthitheoPhienCN = date.getIdImageHienthiTheoPhien(4);
                    if (id_hienthitheoPhienCN != 0) {
                        ivIsha.setImageResource(id_hienthitheoPhienCN);
                        ivIsha_cham.setVisibility(View.GONE);
                        isListNodata = false;
                    }
                }
            }
        }

        // isListNodata stays true only when no slot of any day in the month matched a saved,
        // non-empty status.
        if (isListNodata) {
            // For example, an empty month with month 3 and year 2024 shows "No data for " plus the
            // name getStringMonthFromInteger gives for 3, then " 2024".
            ToastUtils.showToast("No data for " + NgayDuongLich.getStringMonthFromInteger(ngayset.month) + " " + ngayset.year, getApplicationContext());
        }
    }

    /**
     * Decides whether a slot may be edited. A day that sokhopNgay does not match to today and
     * whose timeInMillis is later than now is refused outright. Any other non-matching day always
     * opens the status dialog. For today, the current prayer setting gives the highest index
     * allowed, and a larger index is refused with an alert.
     */
    public static void checkThoiDiemDeMoDialog(NgayDuongLich ngay, int indexPhiencaunguyen, Activity context) {
        NgayDuongLich homnay = NgayDuongLich.getHomnayInstance();
        boolean isThoidiemChuacotronglichsu = false;
        boolean isThoidiemChuacotronglichsu_result = false;
        boolean isNgay_homnay = false;

        if (!ngay.sokhopNgay(homnay)) {
            // nếu ngày này quá khứ -> ok ghi
            if (ngay.timeInMillis > homnay.timeInMillis) {
                // hôm nay không thể đánh dấu cho phiến chưa đến
                isThoidiemChuacotronglichsu = true;
            }
        } else {
            isNgay_homnay = true;
        }

        if (isThoidiemChuacotronglichsu) {
            isThoidiemChuacotronglichsu_result = true;
        } else {
            // can phai cho an selected -> check trạng thái hien tai
            if (isNgay_homnay) {
                int stamp_Phientiepcantheo = 0;
                ThietlapPhienCaunguyenModel thietlapphienhientai = ThietlapPhienCaunguyenModel.getThietlapphienhientai(context);

                // Names OP_0, OP_1 and OP_2 all map to stamp 0, so only the first slot can be
                // edited while one of them is current. A name matching none of the branches also
                // leaves stamp at 0.
                if (thietlapphienhientai.ten.equals(ThietlapPhienCaunguyenModel.PRAYER_OP_1)
                        || thietlapphienhientai.ten.equals(ThietlapPhienCaunguyenModel.PRAYER_OP_2) || thietlapphienhientai.ten.equals(ThietlapPhienCaunguyenModel.PRAYER_OP_0)) {
                    stamp_Phientiepcantheo = 0;
                } else if (thietlapphienhientai.ten.equals(ThietlapPhienCaunguyenModel.PRAYER_OP_3)) {
                    // neu time hien tai thuộc dhuhr thi moi đc click dhuhr
                    stamp_Phientiepcantheo = 1;
                } else if (thietlapphienhientai.ten.equals(ThietlapPhienCaunguyenModel.PRAYER_OP_4)) {
                    stamp_Phientiepcantheo = 2;
                } else if (thietlapphienhientai.ten.equals(ThietlapPhienCaunguyenModel.PRAYER_OP_5)) {
                    stamp_Phientiepcantheo = 3;
                } else if (thietlapphienhientai.ten.equals(ThietlapPhienCaunguyenModel.PRAYER_OP_6)) {
                    stamp_Phientiepcantheo = 4;
                }

                // Example: if the current setting is PRAYER_OP_4, the stamp is 2. Tapping index 2
                // (Asr) opens the dialog, while tapping index 3 (Magrib) shows the not-yet alert.
                if (indexPhiencaunguyen <= stamp_Phientiepcantheo) {
                    isThoidiemChuacotronglichsu_result = false;
                } else {
                    isThoidiemChuacotronglichsu_result = true;
                }
            }
        }

        if (isThoidiemChuacotronglichsu_result) {
            API_AlertDialog.showAlertDialog(context, "The selected prayer has not happened yet.", "OK");
        } else {
            openDialogChonTrangthaiCaunguyenCuaPhienTrongngay(ngay, indexPhiencaunguyen, context);
        }
    }

    /**
     * Builds a dialog with seven status options for one slot of one day. Before showing it, the
     * dialog marks the status already saved for that slot by making the matching selected image
     * visible. Each option passes its own SalahTrackerDateModel constant to onClickChonDialog
     * together with the same dialog, day, slot and activity.
     */
    static public void openDialogChonTrangthaiCaunguyenCuaPhienTrongngay(final NgayDuongLich ngayset, final int phiencaunguyendangChon, final Activity ac) {
        final Dialog dialog = new Dialog(ac, android.R.style.Theme_Holo_Light_Dialog);
        dialog.setTitle("Prayers");
        dialog.setContentView(R.layout.salah_dialog_chontrangthaicaunguyen);

        final View v1 = dialog.findViewById(R.id.vJamaSunnah);
        final View v2 = dialog.findViewById(R.id.vJama);
        final View v3 = dialog.findViewById(R.id.vAloneSunnah);
        final View v4 = dialog.findViewById(R.id.vAlone);
        final View v5 = dialog.findViewById(R.id.vLate);
        final View v6 = dialog.findViewById(R.id.vMissed);
        final View v7 = dialog.findViewById(R.id.vExempt);

        // parse o day -> trang thai ngay nay -> iv -> selected
        ArrayList<SalahTrackerDateModel> ds = MyGlobal.userSetting.salahDates;
        // Only the first saved entry whose raw date matches is used; the break stops the scan
        // there.
        for (SalahTrackerDateModel date : ds) {
            // neu thuoc day
            if (date.sdateRaw.equals(ngayset.getTextNgayThangNamRaw())) {
                // set selected cho tìm dc idPhienCaunguyen
                int st = date.listStatus.get(phiencaunguyendangChon);
                // A status of 0 means nothing is saved for this slot, so no option is marked as
                // selected.
                if (st != 0) {
                    ImageView iv = null;
                    if (st == SalahTrackerDateModel.SALAH_alone) {
                        iv = (ImageView) dialog.findViewById(R.id.iv_selected_alone);
                    } else if (st == SalahTrackerDateModel.SALAH_alone_sunnah) {
                        iv = (ImageView) dialog.findViewById(R.id.iv_selected_alone_sunnah);
                    } else if (st == SalahTrackerDateModel.SALAH_exempt) {
                        iv = (ImageView) dialog.findViewById(R.id.iv_selected_exempt);
                    } else if (st == SalahTrackerDateModel.SALAH_jama) {
                        iv = (ImageView) dialog.findViewById(R.id.iv_selected_jama);
                    } else if (st == SalahTrackerDateModel.SALAH_jama_sunnah) {
                        iv = (ImageView) dialog.findViewById(R.id.iv_selected_jama_sunnah);
                    } else if (st == SalahTrackerDateModel.SALAH_late) {
                        iv = (ImageView) dialog.findViewById(R.id.iv_selected_late);
                    } else if (st == SalahTrackerDateModel.SALAH_miss) {
                        iv = (ImageView) dialog.findViewById(R.id.iv_selected_miss);
                    }
                    // The marked view is chosen by comparing the saved value against each of the
                    // seven status constants in turn.
                    iv.setVisibility(View.VISIBLE);
                }
                break;
            }
        }

        v1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);
                onClickChonDialog(dialog, ngayset, phiencaunguyendangChon, SalahTrackerDateModel.SALAH_jama_sunnah, ac);
            }
        });

        v2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);
                onClickChonDialog(dialog, ngayset, phiencaunguyendangChon, SalahTrackerDateModel.SALAH_jama, ac);
            }
        });

        v3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);
                onClickChonDialog(dialog, ngayset, phiencaunguyendangChon, SalahTrackerDateModel.SALAH_alone_sunnah, ac);
            }
        });

        v4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);
                onClickChonDialog(dialog, ngayset, phiencaunguyendangChon, SalahTrackerDateModel.SALAH_alone, ac);
            }
        });

        v5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);
                onClickChonDialog(dialog, ngayset, phiencaunguyendangChon, SalahTrackerDateModel.SALAH_late, ac);
            }
        });

        v6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);
                onClickChonDialog(dialog, ngayset, phiencaunguyendangChon, SalahTrackerDateModel.SALAH_miss, ac);
            }
        });

        v7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);
                onClickChonDialog(dialog, ngayset, phiencaunguyendangChon, SalahTrackerDateModel.SALAH_exempt, ac);
            }
        });

        dialog.show();
    }

    /**
     * Stores one status for one slot and refreshes the host. If an entry for the day exists, its
     * status at the slot index is replaced and settings are saved once. Otherwise a new entry is
     * created for the day, filled the same way, appended to the shared list and saved. The dialog
     * is then closed.
     */
    static public void onClickChonDialog(Dialog dialog, NgayDuongLich ngayset, int phiencaunguyendangChon, int trangthai, Activity ac) {
        ArrayList<SalahTrackerDateModel> ds = MyGlobal.userSetting.salahDates;
        boolean donhien = true;

        for (SalahTrackerDateModel date : ds) {
            // neu thuoc row --- day
            if (date.sdateRaw.equals(ngayset.getTextNgayThangNamRaw())) {
                donhien = false;
                // The index is an int, so ArrayList.remove(int) removes by position rather than by
                // value. Removing then adding at the same index replaces that slot and keeps the
                // other four in place. For example, with the list [a,b,c,d,e] and index 2, the
                // result is [a,b,new,d,e].
                date.listStatus.remove(phiencaunguyendangChon);
                date.listStatus.add(phiencaunguyendangChon, trangthai);
                MyGlobal.saveUserSettings(ac.getApplicationContext());
                // Stops at the first match, so at most one entry per call is updated.
                break;
            }
        }

        if (donhien) {
            SalahTrackerDateModel set = new SalahTrackerDateModel();
            set.sdateRaw = ngayset.getTextNgayThangNamRaw();
            // This remove needs the new model's listStatus to already hold an entry at this index.
            // Otherwise ArrayList throws IndexOutOfBoundsException.
            set.listStatus.remove(phiencaunguyendangChon);
            set.listStatus.add(phiencaunguyendangChon, trangthai);

            ds.add(set);
            MyGlobal.saveUserSettings(ac.getApplicationContext());
        }

        // The refresh depends on the host. This screen redraws its month and sets RESULT_thaydoi.
        // PrayerTimeActivity re-renders its own view. Any other host only gets the saved data.
        if (ac instanceof SalahTrackerActivity) {
            ((SalahTrackerActivity) ac).parseDulieuTheoNgayset();
            ((SalahTrackerActivity) ac).setResult(RESULT_thaydoi);
        } else if (ac instanceof PrayerTimeActivity) {
            ((PrayerTimeActivity) ac).parseGiaodientheoDulieumoi();
        }
        // The dialog is cancelled only after the data is saved and the view is refreshed.
        dialog.cancel();
    }

    /**
     * Finds the header, toolbar and list container and sets the toolbar icons. It then wires three
     * actions: the calendar button picks a month, the chart button opens SalahChartActivity, and
     * the share button captures the screen.
     */
    void mapViews() {
        tvThang = (TextView) findViewById(R.id.pribebex_header_tv_thang);
        chonthang = (ImageView) findViewById(R.id.toolbar_left);
        xemdothi = (ImageView) findViewById(R.id.toolbar_right);
        chonthang.setImageResource(R.drawable.ic_calendar);
        xemdothi.setImageResource(R.drawable.ic_dothi);
        root = (LinearLayout) findViewById(R.id.root_salahtracker);

        // set event
        chonthang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);
                MonthYearPickerDialog pickerDialog = new MonthYearPickerDialog();
                pickerDialog.setListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The new ngayset keeps today's day of month, combined with the picked
                        // year and the picker's month minus one. For example, monthOfYear 5 is
                        // passed on as 4. parseDulieuTheoNgayset then redraws the list for that
                        // month.
                        NgayDuongLich duongngaySet = NgayDuongLich.getModelFromDAY_MONTH_YEAR(homnay.dayOfMonth, monthOfYear - 1, year);
                        ngayset = (NgayDuongLich) duongngaySet.clone();
                        parseDulieuTheoNgayset();
                    }
                });
                // The picker is a fragment, so it is shown through the support fragment manager
                // owned by this FragmentActivity.
                pickerDialog.show(getSupportFragmentManager(), "Select month");
            }
        });

        xemdothi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);
                Intent i = new Intent(getApplicationContext(), SalahChartActivity.class);
                startActivity(i);
            }
        });

        findViewById(R.id.toolbar_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyEffect.playClickedEffect(v);
                Intent i = new Intent(getApplicationContext(), CommonShareActivity.class);
                // The captured screen is passed under the key "uriMH". The share screen is started
                // for a result using REQUEST_share.
                i.putExtra("uriMH", BitmapUtils.captureMH(SalahTrackerActivity.this));
                startActivityForResult(i, REQUEST_share);
            }
        });

        // Runs after the views are mapped, so the header labels exist before they are set.
        hienthiTheoLanguages();
    }

    /**
     * Labels the five column headers with PRAYER_OP_1 and PRAYER_OP_3 through PRAYER_OP_6. These
     * are the names that checkThoiDiemDeMoDialog maps to stamps 0 through 4, so each header lines
     * up with the slot index used in its column.
     */
    void hienthiTheoLanguages() {
        TextView tv1 = (TextView) findViewById(R.id.tv_header_1);
        TextView tv2 = (TextView) findViewById(R.id.tv_header_2);
        TextView tv3 = (TextView) findViewById(R.id.tv_header_3);
        TextView tv4 = (TextView) findViewById(R.id.tv_header_4);
        TextView tv5 = (TextView) findViewById(R.id.tv_header_5);

        tv1.setText(ThietlapPhienCaunguyenModel.PRAYER_OP_1);
        tv2.setText(ThietlapPhienCaunguyenModel.PRAYER_OP_3);
        tv3.setText(ThietlapPhienCaunguyenModel.PRAYER_OP_4);
        tv4.setText(ThietlapPhienCaunguyenModel.PRAYER_OP_5);
        tv5.setText(ThietlapPhienCaunguyenModel.PRAYER_OP_6);
    }

    /**
     * Request code used when starting CommonShareActivity from the share button.
     */
    int REQUEST_share = 111;

    /**
     * Only passes the result on to FragmentActivity, so fragments started for a result still
     * receive it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
