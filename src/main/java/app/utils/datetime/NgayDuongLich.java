/*
 * NgayDuongLich holds one calendar date and time as public fields copied out of a
 * java.util.Calendar in the default time zone. The month is 0-based and dayOfWeek uses the
 * Calendar.SUNDAY..SATURDAY constants. Static factories fill every field from now, from millis or
 * from a Calendar. getCalendarFromModel and getCalendarFromNgayset rebuild a Calendar from year
 * through second; day stepping calls Calendar.add on it and then copies the fields back through
 * update. Text helpers pick Malay or Indonesian month and weekday names from MyGlobal.userSetting,
 * and getBatDauKetthuc returns a start and end pair for a chosen period.
 */
package app.utils.datetime;

import app.congthucchuyendoihijrivalichtay.HijriGregorianConverter;
import app.lorrilor.MyGlobal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.StringTokenizer;

public class NgayDuongLich implements Serializable,Cloneable{

    public int year;
    /**
     * 0-based like Calendar.MONTH, so January is 0; getCodeQueryData adds 1 for display.
     */
    public int month;
    public int dayOfMonth;

    public int hour;
    public int minute;
    public int second;

    public int dayOfYear;
    /**
     * Holds Calendar.SUNDAY (1) through Calendar.SATURDAY (7) when set by a factory, and 0 in
     * objects built by getModelFromNgayHG.
     */
    public int dayOfWeek;

    /**
     * Set by the factories and by update. getCalendarFromModel never reads it, so changing
     * year..second by hand leaves it stale until update copies fresh values in.
     */
    public long timeInMillis;

    @Override
    public Object clone(){
        try{
            return super.clone();
        }  catch(CloneNotSupportedException e){
           return null;
        }
    }
    public static NgayDuongLich getHomnayInstance(){
        // Midnight of the current day in the default zone, so hour, minute and second read back as
        // 0.
        Calendar cal=Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY,0);
        cal.set(Calendar.MINUTE,0);
        cal.set(Calendar.SECOND,0);
        cal.set(Calendar.MILLISECOND,0);

        NgayDuongLich dateTimeModel=new NgayDuongLich();

        dateTimeModel.timeInMillis=cal.getTimeInMillis();
        dateTimeModel.year=cal.get(Calendar.YEAR);
        dateTimeModel.month =cal.get(Calendar.MONTH);
        dateTimeModel.dayOfMonth =cal.get(Calendar.DAY_OF_MONTH);
        dateTimeModel.hour =cal.get(Calendar.HOUR_OF_DAY);
        dateTimeModel.minute=cal.get(Calendar.MINUTE);
        dateTimeModel.second=cal.get(Calendar.SECOND);
        dateTimeModel.dayOfYear=cal.get(Calendar.DAY_OF_YEAR);
        dateTimeModel.dayOfWeek=cal.get(Calendar.DAY_OF_WEEK);


        return dateTimeModel;
    }

    public static Calendar getCalendarFromNgayset(NgayDuongLich ngayset){
        Calendar cal=Calendar.getInstance();
        // MILLISECOND is not cleared, so the result carries the millisecond of the moment
        // getInstance ran.
        cal.set(ngayset.year, ngayset.month, ngayset.dayOfMonth, ngayset.hour, ngayset.minute, ngayset.second);
        // The result is discarded. The call makes the Calendar compute its time from the fields
        // just set, so a lenient out-of-range value such as month 12 becomes January of the next
        // year before later add calls.
        cal.getTimeInMillis();

        return cal;
    }

    public String ten=new String();

    public double getGioDouble(){
        // Hours as a fraction of a day's clock: 14:30:00 gives 14 + 30/60 + 0 = 14.5.
        return hour/1.0+minute/60.0+second/3600.0;
    }
    public static NgayDuongLich getDateTimeModelFromMillis(long millis){
        NgayDuongLich dateTimeModel=new NgayDuongLich();
        dateTimeModel.timeInMillis=millis;
        Calendar cal=Calendar.getInstance();
        // Fields are read in the default time zone, so the same millis can give a different day on
        // another device setting.
        cal.setTimeInMillis(millis);
        dateTimeModel.year=cal.get(Calendar.YEAR);
        dateTimeModel.month=cal.get(Calendar.MONTH);
        dateTimeModel.dayOfMonth=cal.get(Calendar.DAY_OF_MONTH);
        dateTimeModel.hour=cal.get(Calendar.HOUR_OF_DAY);
        dateTimeModel.minute=cal.get(Calendar.MINUTE);
        dateTimeModel.second=cal.get(Calendar.SECOND);
        dateTimeModel.dayOfYear=cal.get(Calendar.DAY_OF_YEAR);
        dateTimeModel.dayOfWeek=cal.get(Calendar.DAY_OF_WEEK);

        return dateTimeModel;
    }
    public static NgayDuongLich getDateTimeModelFromCalendar(Calendar cal){
        NgayDuongLich dateTimeModel=new NgayDuongLich();
        dateTimeModel.timeInMillis=cal.getTimeInMillis();
        dateTimeModel.year=cal.get(Calendar.YEAR);
        dateTimeModel.month =cal.get(Calendar.MONTH);
        dateTimeModel.dayOfMonth =cal.get(Calendar.DAY_OF_MONTH);
        dateTimeModel.hour =cal.get(Calendar.HOUR_OF_DAY);
        dateTimeModel.minute=cal.get(Calendar.MINUTE);
        dateTimeModel.second=cal.get(Calendar.SECOND);
        dateTimeModel.dayOfYear=cal.get(Calendar.DAY_OF_YEAR);
        dateTimeModel.dayOfWeek=cal.get(Calendar.DAY_OF_WEEK);

        return dateTimeModel;
    }
    public long getDateTimeAsMillis(){
      // Divides the rebuilt Calendar's millisecond count by 1000, so the value is whole seconds
      // since the epoch, with the leftover milliseconds dropped.
      return getCalendarFromModel().getTimeInMillis()/1000;
    }
    public Calendar getCalendarFromModel(){
        Calendar cal=Calendar.getInstance();
        // Only the six fields are set. The millisecond stays at the current instant's value and
        // timeInMillis is ignored.
        cal.set(year, month, dayOfMonth, hour, minute, second);

        return cal;
    }

    public static String getStringDayofweekFromInteger(int dayofweekIndex){
        String dayofweek=(new String());
        String [] dayofWeekName={"Sunday","Monday","Tuesday","Wednesday","Thursday","Friday","Saturday"};
        String [] dayofWeekNameMy={"Ahad","Isnin","Selasa","Rabu","Khamis","Jumaat","Sabtu"};
        String [] dayofWeekNameIndo={"Minggu","Senin","Selasa","Rabu","Kamis","Jumat","Sabtu"};

        // The Malay check runs first, so Malay wins if both settings report true. Any other
        // setting keeps the English list.
        if(MyGlobal.userSetting.isBahasaMaylaysia()){
            dayofWeekName=dayofWeekNameMy;
        } else if(MyGlobal.userSetting.isBahasaIndo()){
            dayofWeekName=dayofWeekNameIndo;
        }

        // Maps Calendar.SUNDAY (1) to index 0 and so on. An index outside 1..7, such as the 0 of a
        // model built by getModelFromNgayHG, matches no case and returns an empty string.
        switch (dayofweekIndex){
            case Calendar.SUNDAY : dayofweek=dayofWeekName[0]; break;
            case Calendar.MONDAY : dayofweek=dayofWeekName[1]; break;
            case Calendar.TUESDAY : dayofweek=dayofWeekName[2]; break;
            case Calendar.WEDNESDAY : dayofweek= dayofWeekName[3]; break;
            case Calendar.THURSDAY : dayofweek=dayofWeekName[4]; break;
            case Calendar.FRIDAY : dayofweek=dayofWeekName[5]; break;
            case Calendar.SATURDAY : dayofweek=dayofWeekName[6]; break;
        }
        return dayofweek;
    }
    public static String getStringDayofweekRutgonFromInteger(int dayofweekIndex){
        String dayofweek=(new String());
        // English three-letter names with no language check; an out-of-range index returns an
        // empty string.
        switch (dayofweekIndex){
            case Calendar.SUNDAY : dayofweek="Sun"; break;
            case Calendar.MONDAY : dayofweek="Mon"; break;
            case Calendar.TUESDAY : dayofweek="Tue"; break;
            case Calendar.WEDNESDAY : dayofweek="Wed"; break;
            case Calendar.THURSDAY : dayofweek="Thu"; break;
            case Calendar.FRIDAY : dayofweek="Fri"; break;
            case Calendar.SATURDAY : dayofweek="Sat"; break;
        }
        return dayofweek;
    }
    public String getTextThangNam(){
        // Month 0 gives "January" followed by a space and the year, or the Malay or Indonesian
        // name under those settings.
        return NgayDuongLich.getStringMonthFromInteger(month)+" "+year;
    }
    public String getCodeQueryData(){
        // Builds dd-MM-yyyy from the 0-based month: month 2 and dayOfMonth 5 give "05-03-"
        // followed by the year. The year is not padded.
        int thangThucTe=month+1;
        String sMonth=String.valueOf(thangThucTe);
        if(thangThucTe<=9){
            sMonth="0"+thangThucTe;
        }
        String sDate=String.valueOf(dayOfMonth);
        if(dayOfMonth<=9){
            sDate="0"+dayOfMonth;
        }
        return sDate+"-"+sMonth+"-"+year;
    }
    public static String getStringMonthFromInteger(int monthIndex){
        String monthString=(new String());
        String [] listmonth={"January","February","March","April","May","June","July","August","September","October","November","December"};
        String [] listmonth_my={"Januari","Februari","Mac","April","Mei","Jun","Julai","Ogos","September","Oktober","November","Disember"};
        String [] listmonth_indo={"Januari","Februari","Maret","April","Mei","Juni","Juli","Agustus","September","Oktober","November","Desember"};

        if(MyGlobal.userSetting.isBahasaMaylaysia()){
            listmonth=listmonth_my;
        } else if(MyGlobal.userSetting.isBahasaIndo()){
            listmonth=listmonth_indo;
        }

        // Expects a 0-based index 0..11; any other value returns an empty string.
        switch (monthIndex){
            case 0 : monthString=listmonth[0]; break;
            case 1 : monthString=listmonth[1]; break;
            case 2 : monthString=listmonth[2]; break;
            case 3 : monthString=listmonth[3]; break;
            case 4 : monthString=listmonth[4]; break;
            case 5 : monthString=listmonth[5]; break;
            case 6 : monthString=listmonth[6]; break;
            case 7 : monthString=listmonth[7]; break;
            case 8 : monthString=listmonth[8]; break;
            case 9 : monthString=listmonth[9]; break;
            case 10 : monthString=listmonth[10]; break;
            case 11 : monthString=listmonth[11]; break;
        }
        return monthString;
    }
    public String getTextThang3Char(){
        String m=(new String());
        // Always English abbreviations, whatever the language setting.
        switch (month){
            case Calendar.JANUARY: m="Jan"; break;
            case Calendar.FEBRUARY:m="Feb";break;
            case Calendar.MARCH:m="Mar";break;
            case Calendar.APRIL:m="Apr";break;
            case Calendar.MAY:m="May";break;
            case Calendar.JUNE:m="Jun";break;
            case Calendar.JULY:m="Jul";break;
            case Calendar.AUGUST:m="Aug";break;
            case Calendar.SEPTEMBER:m="Sep";break;
            case Calendar.OCTOBER:m="Oct";break;
            case Calendar.NOVEMBER:m="Nov";break;
            case Calendar.DECEMBER:m="Dec";break;
        }
        return m;
    }
    public void tangNgay (){
        Calendar cal=getCalendarFromModel();
        // Calendar.add rolls over month and year ends, so the last day of a month steps to day 1
        // of the next.
        cal.add(Calendar.DAY_OF_MONTH,1);

        // update copies every date field, including dayOfWeek and timeInMillis, back into this
        // object; ten is kept.
        update(getDateTimeModelFromCalendar(cal));

    }
    public void giamNgay(){
        Calendar cal=getCalendarFromModel();
        cal.add(Calendar.DAY_OF_MONTH,-1);

        update(getDateTimeModelFromCalendar(cal));
    }
    /**
     * Same stepping as giamNgay, but it returns a new object and leaves modelParam unchanged. The
     * new object's ten is empty.
     */
    public static NgayDuongLich getNgayGiam1(NgayDuongLich modelParam){
        Calendar cal=Calendar.getInstance();
        cal.set(modelParam.year,modelParam.month,modelParam.dayOfMonth,modelParam.hour,modelParam.minute,modelParam.second);

        cal.add(Calendar.DAY_OF_MONTH,-1);

        NgayDuongLich dateTimeModel_=new NgayDuongLich();
        dateTimeModel_.update(getDateTimeModelFromCalendar(cal));
        return dateTimeModel_;
    }
    public static NgayDuongLich getNgayTang1(NgayDuongLich modelParam){
        Calendar cal=Calendar.getInstance();
        cal.set(modelParam.year,modelParam.month,modelParam.dayOfMonth,modelParam.hour,modelParam.minute,modelParam.second);

        cal.add(Calendar.DAY_OF_MONTH,1);

        NgayDuongLich dateTimeModel_=new NgayDuongLich();
        dateTimeModel_.update(getDateTimeModelFromCalendar(cal));
        return dateTimeModel_;
    }
    /**
     * Copies every date and time field, but not ten, so a model keeps its label after stepping.
     */
    public void update(NgayDuongLich dtmodel){
        this.year=dtmodel.year;
        this.month=dtmodel.month;
        this.dayOfMonth =dtmodel.dayOfMonth;
        this.dayOfYear=dtmodel.dayOfYear;
        this.hour=dtmodel.hour;
        this.minute=dtmodel.minute;
        this.second = dtmodel.second;
        this.timeInMillis=dtmodel.timeInMillis;
        this.dayOfWeek=dtmodel.dayOfWeek;

    }
    /**
     * Looks only at the last two decimal digits of year: if they form a multiple of 4 the result
     * is true, so years ending in 24 or 00 both give true. A one-digit year has no chars.length-2
     * index and throws ArrayIndexOutOfBoundsException.
     */
    public boolean isNamNhuan(){
        char[] chars=((new String(year+"")).toCharArray());
        String tu2sochuso=new String()+chars[chars.length-2];
        tu2sochuso=tu2sochuso+chars[chars.length-1];
        if(Integer.parseInt(tu2sochuso)%4==0){
            return true;
        }
        return false;
    }
    /**
     * gio is a fractional hour as from getGioDouble. 13.25 gives "1:15 PM", 12.5 gives "12:30 PM"
     * and 0.5 gives "0:30 AM". The hour is not padded.
     */
    public static String getTimeString(double gio){
        String dayThu=(new String());
        String gioString=(new String());
        String amPmText=(new String());

        int gio_=(int)gio;
        if(gio_==12){
            gioString=""+gio_;
            amPmText="PM";
        }else if(gio_>12){
            gioString=""+((int)(gio-12));
            amPmText="PM";
        } else{
            gioString=""+gio_;
            amPmText="AM";
        }

        String phutString=(new String());
        // The fraction of an hour is turned into rounded minutes, so 0.25 gives 15; values below
        // 10 get a leading zero.
        int phut_=(int) Math.round((gio-gio_)*60.00);
        if(phut_>=10){
            phutString=""+phut_;
        } else{
            phutString="0"+phut_;
        }
        String gioPhut=gioString+":"+phutString +" "+amPmText;
        return gioPhut;

    }
    // cong 2 gio vao chuoi dang "h:mm AM/PM"; loi thi tra ve chuoi goc
    public static String cong2hourVaoTimeString(String timeString){
        String result=new String();
        // "9:15 AM" splits on ':' into "9" and "15 AM", and the second part splits on whitespace
        // into the minute text and the suffix. The minute text is copied through unchanged.
        StringTokenizer st=new StringTokenizer(timeString,":");//tach gio va phut
        try{
            int gio=Integer.parseInt(st.nextToken());
            String phutAmpmstring=st.nextToken();
            StringTokenizer st2=new StringTokenizer(phutAmpmstring);
            String phutString=st2.nextToken();
            String smpm=st2.nextToken();
            // Hours below 10 and 12 add 2 and keep their suffix, so "9:15 AM" gives "11:15 AM" and
            // "12:05 PM" gives "2:05 PM". Hours 10 and 11 pass 12 and flip the suffix, so "10:30 AM"
            // gives "12:30 PM" and "11:30 AM" gives "1:30 PM".
            if(gio<10||gio==12){
                gio = gio%12+2;
            } else{
                // Only the exact text "AM" turns into "PM"; any other suffix turns into "AM".
                if(smpm.compareTo("AM")==0){
                    smpm="PM";
                } else{
                    smpm="AM";
                }
                gio=(gio+1)%12+1;
            }
            result=gio+":"+phutString+" "+smpm;
        }catch (Exception e){
            result=timeString;
        }
        return result;
    }
    /**
     * Compares only the calendar day; time fields, dayOfWeek and ten are ignored.
     */
    public boolean sokhopNgay(NgayDuongLich dtModel){
        boolean isSame = year == dtModel.year &&
                month == dtModel.month &&
                dayOfMonth == dtModel.dayOfMonth;

        return isSame;
    }
    public String getTextNgayThangNamRaw(){
        // Raw 0-based month and unpadded values: month 0 and day 5 give "0_5_" followed by the
        // year.
        return month+"_"+dayOfMonth+"_"+year;
    }
    public boolean isNgayHientai(){
        // Today is taken from the current millis in the default zone and compared by day only.
        NgayDuongLich dtmodelHientai=NgayDuongLich.getDateTimeModelFromMillis(System.currentTimeMillis());
        return this.sokhopNgay(dtmodelHientai);
    }
    public static String getTextNgayDuonglich(NgayDuongLich ngayset){
        String thang=getStringMonthFromInteger(ngayset.month);
        // Uses the stored dayOfWeek, so the weekday part is empty for a model whose dayOfWeek was
        // never filled.
        String ngay=getStringDayofweekFromInteger(ngayset.dayOfWeek)+", "+thang+" "+ngayset.dayOfMonth+", "+ngayset.year;
        return ngay;
    }
    public static String getTextNgayDuonglichRutgon(NgayDuongLich ngayset){
        String thang=getStringMonthFromInteger(ngayset.month);
        String ngay=thang+" "+ngayset.dayOfMonth+", "+ngayset.year;
        return ngay;
    }

    /**
     * month2 is 0-based. Only year, month and day are set, so the time fields keep the current
     * time of day from getInstance; out-of-range days roll over leniently.
     */
    public static NgayDuongLich getModelFromDAY_MONTH_YEAR(int day2, int month2, int y){
        Calendar cal=Calendar.getInstance();
        cal.set(Calendar.YEAR,y);
        cal.set(Calendar.MONTH,month2 );
        cal.set(Calendar.DAY_OF_MONTH,day2);

        return getDateTimeModelFromCalendar(cal);
    }
    /**
     * Reads the converter's array as year, month, day and stores the month as given. Hour, minute,
     * second, dayOfYear, dayOfWeek and timeInMillis stay 0; ten is copied from hg.
     */
    public static NgayDuongLich getModelFromNgayHG(NgayLichHg hg){
        NgayDuongLich dtmodel=new NgayDuongLich();
        int[] date=HijriGregorianConverter.toGregorianWithAdjustDays(hg.year,hg.month,hg.dayOfMonth);
        dtmodel.year=date[0];
        dtmodel.month=date[1];
        dtmodel.dayOfMonth=date[2];
        dtmodel.ten=hg.ten;
        return dtmodel;
    }

    /**
     * field is any Calendar field constant. Passing Calendar.MONTH with -1 moves one month back,
     * clamping the day if the target month is shorter.
     */
    public static NgayDuongLich getNgayTangGiamField(NgayDuongLich ngay,int field,int amt){
        Calendar cal=getCalendarFromNgayset(ngay);
        cal.add(field,amt);
        return getDateTimeModelFromCalendar(cal);
    }
    public static ArrayList<NgayDuongLich> getTatcaNgayTrongthangFromNgayset(NgayDuongLich ngayset){
        ArrayList<NgayDuongLich> listngay=new ArrayList<>();
        NgayDuongLich ngayhientai=getHomnayInstance();
        Calendar calSet=getCalendarFromNgayset(ngayset);

        int day_last;
        // In the current month and year the list stops at ngayset's own dayOfMonth; any other
        // month runs to its real length, 28 to 31 days. Each entry keeps ngayset's time of day.
        if(ngayhientai.month==ngayset.month && ngayhientai.year==ngayset.year){
            day_last=ngayset.dayOfMonth;
        } else{
            day_last=calSet.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        for(int i = 1; i<= day_last; i++){
            Calendar cal=(Calendar)calSet.clone();
            cal.set(Calendar.DAY_OF_MONTH,i);
            listngay.add(getDateTimeModelFromCalendar(cal));
        }
        return listngay;
    }

    /**
     * The period codes accepted by getBatDauKetthuc. The values are distinct, so each picks one
     * branch; any other value returns both ends equal to ngayset.
     */
    public static int BATDAU_KETTHUC_ngay=7;
    public static int BATDAU_KETTHUC_tuan=1;
    public static int BATDAU_KETTHUC_thang=2;
    public static int BATDAU_KETTHUC_quy=3;
    public static int BATDAU_KETTHUC_nam=4;
    public static int BATDAU_KETTHUC_toanthoigian=6;

    /**
     * result[0] is the start and result[1] the end. Both are clones of ngayset's Calendar. Except
     * for the day and whole-time branches, only date fields change, so both ends keep ngayset's
     * time of day.
     */
    public static NgayDuongLich[] getBatDauKetthuc(NgayDuongLich ngayset, int type){
        Calendar calSet=getCalendarFromNgayset(ngayset);

        NgayDuongLich[] result=new NgayDuongLich[2];
        Calendar calbatdau=(Calendar)(calSet.clone());
        Calendar calketthuc=(Calendar)(calSet.clone());
        if(type==BATDAU_KETTHUC_ngay){
            // A day window padded by 10 seconds on each side: it starts 10 seconds before ngayset
            // and ends one day plus 10 seconds after it.
            calbatdau.add(Calendar.SECOND,-10);
            calketthuc.add(Calendar.DAY_OF_YEAR,1);
            calketthuc.add(Calendar.SECOND,10);
        } else if(type==BATDAU_KETTHUC_tuan){
            // Both ends move within ngayset's week to the locale's first day and that day plus 6.
            // With Sunday (1) first, the end is Saturday (7).
            calbatdau.set(Calendar.DAY_OF_WEEK,calbatdau.getFirstDayOfWeek());
            calketthuc.set(Calendar.DAY_OF_WEEK,calketthuc.getFirstDayOfWeek()+6);
        } else if(type==BATDAU_KETTHUC_thang){
            calbatdau.set(Calendar.DAY_OF_MONTH,1);
            // getActualMaximum reads the month of calketthuc, so February gives 28 or 29 and April
            // gives 30.
            int dayCuoicung_trongthang=calketthuc.getActualMaximum(Calendar.DAY_OF_MONTH);
            calketthuc.set(Calendar.DAY_OF_MONTH,dayCuoicung_trongthang);
        } else if(type==BATDAU_KETTHUC_nam){
            calbatdau.set(Calendar.DAY_OF_YEAR,1);
            // 365 or 366, depending on the year held in calketthuc.
            int dayCuoicung_trongnam=calketthuc.getActualMaximum(Calendar.DAY_OF_YEAR);
            calketthuc.set(Calendar.DAY_OF_YEAR,dayCuoicung_trongnam);
        } else if(type==BATDAU_KETTHUC_quy){
            // Months converted to 1-based pick the quarter: 1-3, 4-6, 7-9 or 10-12.
            int thang_hientai=calSet.get(Calendar.MONTH)+1;
            // Day 1 first, so moving the end to a shorter month does not roll it into the next.
            calketthuc.set(Calendar.DAY_OF_MONTH,1);
            if(thang_hientai<=3){
                calbatdau.set(Calendar.MONTH,Calendar.JANUARY);
                calbatdau.set(Calendar.DAY_OF_MONTH,1);
                calketthuc.set(Calendar.MONTH,Calendar.MARCH);
                // Read after the month is set, so March yields 31.
                int dayCuoicung_trongthang=calketthuc.getActualMaximum(Calendar.DAY_OF_MONTH);
                calketthuc.set(Calendar.DAY_OF_MONTH,dayCuoicung_trongthang);
            } else if(thang_hientai<=6){
                calbatdau.set(Calendar.MONTH,Calendar.APRIL);
                calbatdau.set(Calendar.DAY_OF_MONTH,1);

                calketthuc.set(Calendar.MONTH,Calendar.JUNE);
                int dayCuoicung_trongthang=calketthuc.getActualMaximum(Calendar.DAY_OF_MONTH);
                calketthuc.set(Calendar.DAY_OF_MONTH,dayCuoicung_trongthang);
            } else if(thang_hientai<=9){
                calbatdau.set(Calendar.MONTH,Calendar.JULY);
                calbatdau.set(Calendar.DAY_OF_MONTH,1);

                calketthuc.set(Calendar.MONTH,Calendar.SEPTEMBER);
                int dayCuoicung_trongthang=calketthuc.getActualMaximum(Calendar.DAY_OF_MONTH);
                calketthuc.set(Calendar.DAY_OF_MONTH,dayCuoicung_trongthang);
            } else{
                calbatdau.set(Calendar.MONTH,Calendar.OCTOBER);
                calbatdau.set(Calendar.DAY_OF_MONTH,1);

                calketthuc.set(Calendar.MONTH,Calendar.DECEMBER);
                int dayCuoicung_trongthang=calketthuc.getActualMaximum(Calendar.DAY_OF_MONTH);
                calketthuc.set(Calendar.DAY_OF_MONTH,dayCuoicung_trongthang);
            }
        } else if(type==BATDAU_KETTHUC_toanthoigian){
            // Ranges 1000 years each side of ngayset serve as an effectively unbounded period.
            calbatdau.add(Calendar.YEAR,-1000);
            calketthuc.add(Calendar.YEAR,1000);
        }
        // Both ends are read back through Calendar, so their dayOfWeek, dayOfYear and timeInMillis
        // match the normalized dates.
        result[0]=getDateTimeModelFromCalendar(calbatdau);
        result[1]=getDateTimeModelFromCalendar(calketthuc);
        return result;
    }
}
