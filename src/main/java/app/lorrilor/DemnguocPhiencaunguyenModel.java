package app.lorrilor;

import android.content.Context;

import app.utils.datetime.NgayDuongLich;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Countdown to the next prayer session. All durations are hours held as doubles, so 0.25 means 15
 * minutes.
 */
public  class DemnguocPhiencaunguyenModel implements Serializable {
    public String sTenphiensaptoi= new String();//cho phien sau toi
    public String sGiophiensaptoi= new String();
    public double dGioconlai=0;//tinh theo gio, den thoi diem phien sau toi
    public double dGioConlaiDenPhienPush =0;//gio gui push
    public double dGiophiensaptoi =0;

    //tinh theo gio
    public static DemnguocPhiencaunguyenModel getThongtinPhiensaptoi(Context context) {
        NgayDuongLich nowtime =  NgayDuongLich.getDateTimeModelFromMillis(System.currentTimeMillis());
        return getDulieuPhiensaptoi(nowtime, ThoidiemPhienCaunguyenModel.getThoidiemPhiencaunguyensTheoNgaychon(nowtime,context));
    }

    /**
     * Expects listThoidiem to be non-empty and sorted by dThoidiem in ascending order. The last
     * entry decides whether the next session is later today or tomorrow's first one.
     */
    static DemnguocPhiencaunguyenModel getDulieuPhiensaptoi(NgayDuongLich date, ArrayList<ThoidiemPhienCaunguyenModel> listThoidiem) {
        DemnguocPhiencaunguyenModel out =new DemnguocPhiencaunguyenModel();
        double giohientai = date.getGioDouble();
        int stt=0;


        //gio hien tai nho hon 1 muc trong list thoi diem
        if(giohientai < listThoidiem.get(listThoidiem.size()-1).dThoidiem) {
            for(int i =0 ;i<listThoidiem.size();i++){
                ThoidiemPhienCaunguyenModel goc=listThoidiem.get(i);
                if (giohientai <goc.dThoidiem){
                    out.sTenphiensaptoi =goc.ten;
                    out.sGiophiensaptoi =goc.sThoidiem;
                    out.dGiophiensaptoi = goc.dThoidiem;

                    out.dGioconlai =goc.dThoidiem- giohientai;

                    stt = i;

                    break;
                }

            }
        }
        //gio hien tai lon hon cac muc trong listthoidiem
        //vd gio hien tai lon hon gio isha'
        else {
            out.sTenphiensaptoi = listThoidiem.get(0).ten;
            out.sGiophiensaptoi = listThoidiem.get(0).sThoidiem;
            // Past the last session, the next one is tomorrow's first. For example, first at 5.5
            // and now 21.0 gives 5.5 + 24 - 21.0 = 8.5 hours.
            out.dGioconlai =listThoidiem.get(0).dThoidiem + 24- giohientai;
            out.dGiophiensaptoi= listThoidiem.get(0).dThoidiem;
        }

        //neu la kieu early thi push som hon 15 phut
         out.dGioConlaiDenPhienPush =out.dGioconlai;

        // stt stays 0 when the next session is tomorrow's first.
        if (MyGlobal.userSetting.phiencaunguyens.get(stt).isEarly15min){

            // With 15 minutes or less left the early moment has passed, so the push stays at the
            // session's own time and the alarm chain goes on.
            if (out.dGioConlaiDenPhienPush>0.25) {
                out.dGioConlaiDenPhienPush -= 0.25;
            }
        }


        return out;
    }


}
