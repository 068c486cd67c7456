/*
 * Holds the app's user-facing English text as public static strings: error messages, month and
 * weekday names, default event names with their dates, and labels for event editing and reminder
 * choices.
 */
package app.lorrilor;

public class GlobalResources {
    /**
     * These fields are static but not final, so any code can reassign them and readers get the
     * current value. EVENT_DATE_n goes with EVENT_DEFAULT_n by number, not by declaration order
     * (EVENT_DATE_5 comes last), and each is a day/month string, such as 10/1 for Aashura.
     */
    public static String
    REQUIRE_INTERNET = "An Internet connection is required to use this feature.",
            LOCATION_FAILED = "The device was unable to locate you. Please make sure that Location Services are avaiable and activated in your device Privacy Settings",
            LN_THANG1 = "January",LN_THANG2 = "February",LN_THANG3 = "March",LN_THANG4 = "April",LN_THANG5 = "May",LN_THANG6 = "June",
            LN_THANG7 = "July",LN_THANG8 = "August",LN_THANG9 = "September",LN_THANG10 = "October",LN_THANG11 = "November",LN_THANG12 = "December"
            ,LN_NAM = "Year",LN_THANG = "Month",LN_NGAY = "Day",LN_THU2 = "Monday",LN_THU3 = "Tuesday",LN_THU4 = "Wednesday",
            LN_THU5 = "Thursday",LN_THU6 = "Friday",LN_THU7 = "Saturday",LN_THU8 = "Sunday",LN_TODAY = "Today",

            EVENT_DEFAULT_1 = "Al-Hijra",EVENT_DEFAULT_2 = "Aashura", EVENT_DEFAULT_3 = "Mawlid-al-Nabi",EVENT_DEFAULT_4 = "Laylat al Baraat",EVENT_DEFAULT_5 = "Ramadan",
            EVENT_DEFAULT_6 = "Eid ul-Fitr",EVENT_DEFAULT_7 = "Eid ul-Adha",


            EVENT_DATE_1 = "1/1",EVENT_DATE_2 = "10/1",EVENT_DATE_3 = "12/3",EVENT_DATE_4 = "15/8",EVENT_DATE_6 = "1/10", EVENT_DATE_7 = "10/12",EVENT_DATE_5 = "1/9"
        ;

    /**
     * SK_ strings serve the event editor: validation messages, two-letter weekday labels,
     * start/end and yes/no labels, and result messages.
     */
    public static String SK_NONAME = "Event title is required.",SK_LATERDATE = "Start Time must occur earlier than End Time.",
            SK_THU2 = "Mo",SK_THU3 = "Tu",SK_THU4 = "We",
            SK_THU5 = "Th",SK_THU6 = "Fr",SK_THU7 = "Sa",SK_THU8 = "Su",SK_ALLDAY = "All-day",
            SK_BATDAU = "Starts",SK_KETTHUC = "Ends",SK_CO = "YES",SK_KHONG = "NO",SK_NHACNHO = "Alert",SK_SUCCESS = "Created event successfully.",
            SK_NOTGRAND = "This app does not have access to your Calendars. Go to Settings > Privacy > Calendars to enable access.",
            SK_EDITDONE = "Updated successfully.";
    public static String SK_CHUACOSK = "You have no events",
            SK_BDKT_NAM = "Year",SK_BDKT_THANG = "Month",SK_BDKT_NGAY = "Day",
            SK_TXT_NAME = "Title ...",SK_TXT_DETAIL = "Notes ...",
            SK_TXT_LOCATION = "Location ...",
            SK_DONE = "Done",SK_CANCEL = "Cancel",SK_XEMSK = "Events",SK_BDKT_GIO = "Hour",SK_BDKT_PHUT = "Minute",
            SK_DELETE = "SK_DELETE";

    /**
     * SK_REMINDER1 to 4 and SK_NN_TYPE1 to 4 carry the same four texts, ordered from shortest to
     * longest lead time.
     */
    public static String SK_REMINDER1 = "15 minutes before", SK_REMINDER2 = "30 minutes before", SK_REMINDER3 = "1 hour before", SK_REMINDER4 = "1 day before";
    public static String SK_NN_TYPE1 = "15 minutes before", SK_NN_TYPE2 = "30 minutes before", SK_NN_TYPE3 = "1 hour before", SK_NN_TYPE4 = "1 day before";
}
