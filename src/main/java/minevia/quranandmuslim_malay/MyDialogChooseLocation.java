/*
 * Walks the user through a chain of location-picking dialogs and records the final choice in the
 * shared MyGlobal.userSetting. batDialogChonLocation picks a country row; rows 0 and 1 open the
 * Indonesia or Malaysia region list, which leads to an area list. Row 2 commits the other-country
 * method directly. Each region pick writes a partial address, and the later area pick prepends to
 * it, sets the prayer-time method and sFileData, then saves. After saving, the host activity is
 * notified. Each Back button re-opens the previous level, and the cancelable flag is passed
 * unchanged through the whole chain.
 */
package minevia.quranandmuslim_malay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import app.lorrilor.MyGlobal;
import app.utils.datetime.NgayDuongLich;

public class MyDialogChooseLocation {
    /**
     * Entry dialog of the chain. Only the row index decides the branch, so the order of entries in
     * R.array.CountryArray must match the 0/1/2 checks below. Any other index just dismisses the
     * list without changing settings. This level uses the framework AlertDialog, while the deeper
     * levels use the support-library builder.
     */
    public static void batDialogChonLocation(final Activity ac, final boolean cancelable) {
        String[] array = ac.getResources().getStringArray(R.array.CountryArray);
        AlertDialog.Builder builder = new AlertDialog.Builder(ac);
        builder.setTitle("Please select");
        // The same cancelable value is forwarded to every nested dialog and Back handler, so the
        // whole chain is either dismissable or not.
        builder.setCancelable(cancelable);
        builder.setItems(array, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
// The 'which' argument contains the index position
// of the selected item
                if (which == 0) {
                    // Row 0 leads to Indonesia, whose flow depends on the current year (see
                    // batDialogChonCityIndo); row 1 leads to the Malaysia region list.
                    batDialogChonCityIndo(ac, cancelable);
                } else if (which == 1) {
                    batDialogChonCityMalay(ac, cancelable);

                } else if (which == 2) {
                    // Other-country path: no region or area is asked for, and address and
                    // sFileData are left as they were; only the prayer-time method changes.
                    AppController.sendAnalyticMoTrang("location_others");

                    // The method is set on the shared settings object and saved before the
                    // activity is called, so the activity code already sees the new value in
                    // MyGlobal.userSetting.
                    MyGlobal.userSetting.setMethodPrayerTime(MyGlobal.OTHER_COUNTRY);
                    MyGlobal.saveUserSettings(ac.getApplicationContext());

                    // Only MainActivity and SettingActivity get a follow-up; from any other
                    // Activity the setting is saved and nothing else happens.
                    if (ac instanceof MainActivity) {
                        MainActivity mainactivity = (MainActivity) ac;
                        mainactivity.GetUserLocationvaParseMotsoGiaodientheoUserLocation();
                        mainactivity.XulySaukhiCoLocation();
                    } else if (ac instanceof SettingActivity) {
                        SettingActivity settingActivity = (SettingActivity) ac;
                        // The result code is assigned before onBackPressed so that the value is
                        // already in place when the settings screen closes.
                        settingActivity._resultCode= SettingActivity.RESULT_getlaiuserlocation;
                        settingActivity.onBackPressed();
                    }
                }

            }
        });
        // A list set with setItems closes itself when a row is tapped, so each handler opens the
        // next dialog as a new window rather than updating this one.
        builder.create().show();
    }

    /**
     * Region level for Malaysia. The NegeriArray labels and the NegeriValues codes are parallel
     * arrays: row i shows array[i] and passes arrayValue[i] on, so both must have the same length
     * and order.
     */
    public static void batDialogChonCityMalay(final Activity ac, final boolean cancelable) {
        final String[] array = ac.getResources().getStringArray(R.array.NegeriArray);
        final String[] arrayValue = ac.getResources().getStringArray(R.array.NegeriValues);
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(ac);
        builder.setTitle("Select your location");
        builder.setCancelable(cancelable);
        builder.setItems(array, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The 'which' argument contains the index position
// of the selected item
                MyGlobal.userSetting.choosed_location.address = array[which];
                // The address is overwritten, not appended, with the region label. Going Back from
                // the area dialog and picking again therefore starts fresh instead of stacking
                // prefixes. The address is only kept in memory here; it is saved when an area is
                // chosen.
                batDialogChonKhuvucMalay(arrayValue[which], ac, cancelable);

            }
        });
        // Back returns to the country dialog with the same cancelable flag. Any address already
        // written by a region pick stays in memory until it is overwritten.
        builder.setNeutralButton("Back", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                batDialogChonLocation(ac, cancelable);
            }
        });
        builder.create().show();
    }

    /**
     * Area level for Malaysia. It maps a region code to a pair of parallel label/value arrays,
     * then commits the chosen area. The code is compared with equals on sInputValue, so a null
     * code throws NullPointerException at the first check.
     */
    public static void batDialogChonKhuvucMalay(String sInputValue, final Activity ac, final boolean cancelable) {
        String[] array;
        final String[] arrayValue;
        // Codes N1 to N18 each select one resource pair; the codes must match the entries of
        // NegeriValues exactly, including case.
        if (sInputValue.equals("N1")) {
            array = ac.getResources().getStringArray(R.array.SingaporeArray);
            arrayValue = ac.getResources().getStringArray(R.array.SingaporeValues);
        } else if (sInputValue.equals("N2")) {
            array = ac.getResources().getStringArray(R.array.BruneiArray);
            arrayValue = ac.getResources().getStringArray(R.array.BruneiValues);
        } else if (sInputValue.equals("N3")) {
            array = ac.getResources().getStringArray(R.array.JohorArray);
            arrayValue = ac.getResources().getStringArray(R.array.JohorValues);
        } else if (sInputValue.equals("N4")) {
            array = ac.getResources().getStringArray(R.array.KedahArray);
            arrayValue = ac.getResources().getStringArray(R.array.KedahValues);
        } else if (sInputValue.equals("N5")) {
            array = ac.getResources().getStringArray(R.array.KelantanArray);
            arrayValue = ac.getResources().getStringArray(R.array.KelantanValues);
        } else if (sInputValue.equals("N6")) {
            array = ac.getResources().getStringArray(R.array.KualaLumpurArray);
            arrayValue = ac.getResources().getStringArray(R.array.KualaLumpurValues);
        } else if (sInputValue.equals("N7")) {
            array = ac.getResources().getStringArray(R.array.LabuanArray);
            arrayValue = ac.getResources().getStringArray(R.array.LabuanValues);
        } else if (sInputValue.equals("N8")) {
            array = ac.getResources().getStringArray(R.array.MelakaArray);
            arrayValue = ac.getResources().getStringArray(R.array.MelakaValues);
        } else if (sInputValue.equals("N9")) {
            array = ac.getResources().getStringArray(R.array.NegeriSembilanArray);
            arrayValue = ac.getResources().getStringArray(R.array.NegeriSembilanValues);
        } else if (sInputValue.equals("N10")) {
            array = ac.getResources().getStringArray(R.array.PahangArray);
            arrayValue = ac.getResources().getStringArray(R.array.PahangValues);
        } else if (sInputValue.equals("N11")) {
            array = ac.getResources().getStringArray(R.array.PerakArray);
            arrayValue = ac.getResources().getStringArray(R.array.PerakValues);
        } else if (sInputValue.equals("N12")) {
            array = ac.getResources().getStringArray(R.array.PerlisArray);
            arrayValue = ac.getResources().getStringArray(R.array.PerlisValues);
        } else if (sInputValue.equals("N13")) {
            array = ac.getResources().getStringArray(R.array.PulauPinangArray);
            arrayValue = ac.getResources().getStringArray(R.array.PulauPinangValues);
        } else if (sInputValue.equals("N14")) {
            array = ac.getResources().getStringArray(R.array.PutrajayaArray);
            arrayValue = ac.getResources().getStringArray(R.array.PutrajayaValues);
        } else if (sInputValue.equals("N15")) {
            array = ac.getResources().getStringArray(R.array.SabahArray);
            arrayValue = ac.getResources().getStringArray(R.array.SabahValues);
        } else if (sInputValue.equals("N16")) {
            array = ac.getResources().getStringArray(R.array.SarawakArray);
            arrayValue = ac.getResources().getStringArray(R.array.SarawakValues);
        } else if (sInputValue.equals("N17")) {
            array = ac.getResources().getStringArray(R.array.SelangorArray);
            arrayValue = ac.getResources().getStringArray(R.array.SelangorValues);
        } else if (sInputValue.equals("N18")) {
            array = ac.getResources().getStringArray(R.array.TerengganuArray);
            arrayValue = ac.getResources().getStringArray(R.array.TerengganuValues);
        } else {
            // Any code not in N1 to N18 falls back to the same pair as N5, so an unknown code
            // still shows a list instead of failing.
            array = ac.getResources().getStringArray(R.array.KelantanArray);
            arrayValue = ac.getResources().getStringArray(R.array.KelantanValues);
        }
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(ac);
        builder.setTitle("Select your location");
        builder.setCancelable(cancelable);
        // The chosen index is used in both array and arrayValue, so each pair of resource arrays
        // selected above must line up entry for entry.
        builder.setItems(array, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The 'which' argument contains the index position
// of the selected item
                AppController.sendAnalyticMoTrang("location_malay");

                // Picking an area is what commits the Malaysia method; backing out or cancelling
                // before this point leaves the method unchanged.
                MyGlobal.userSetting.setMethodPrayerTime(MyGlobal.MALAYSIA);

                // The area label is prepended to the region label stored by the previous level.
                // For example, region "X" then area "Y" gives "Y, X".
                MyGlobal.userSetting.choosed_location.address = array[which] + ", " + MyGlobal.userSetting.choosed_location.address;
                // For Malaysia, the file name is the area value plus ".txt", e.g. a value "V"
                // gives "V.txt".
                MyGlobal.userSetting.sFileData = arrayValue[which]+".txt";


                // Saved before the activity callbacks, so they read the complete new address,
                // method and file name from MyGlobal.userSetting.
                MyGlobal.saveUserSettings(ac.getApplicationContext());

                // MainActivity re-parses from the saved location and then runs its after-location
                // step. SettingActivity gets a different result code from the other-country path,
                // then closes.
                if (ac instanceof MainActivity) {
                    MainActivity mainactivity = (MainActivity) ac;
                    mainactivity.parseMotsoGiaodientheoUserLocation();
                    mainactivity.XulySaukhiCoLocation();
                } else if (ac instanceof SettingActivity) {
                    SettingActivity settingActivity = (SettingActivity) ac;
                    settingActivity._resultCode= SettingActivity.RESULT_tinhtoanvaparselaigiaodien;
                    settingActivity.onBackPressed();
                }
            }
        });

        // Back re-opens the region list, whose selection handler rewrites the address, so the
        // prefix added here never accumulates.
        builder.setNeutralButton("Back", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                batDialogChonCityMalay(ac, cancelable);
            }
        });
        builder.create().show();
    }

    /**
     * Indonesia level, with two alternative flows. One is a province list leading to
     * batDialogChonKhuvucIndo. The other is a single list that commits immediately with a ".txt"
     * file name. Both Back buttons return to the country dialog.
     */
    public static void batDialogChonCityIndo(final Activity ac, final boolean cancelable) {
        // The flow is chosen by comparing the year field of NgayDuongLich.getHomnayInstance() with
        // 2220: below it the two-step province/area flow runs, otherwise the single-list flow in
        // the else branch.
        if (NgayDuongLich.getHomnayInstance().year < 2220) { // province list with old index values
            final String[] array = ac.getResources().getStringArray(R.array.listArrayPropinsiIndonesia);
            final String[] arrayValue = ac.getResources().getStringArray(R.array.listValuesPropinsiIndonesia);
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(ac);
            builder.setTitle("Select your location");
            builder.setCancelable(cancelable);
            builder.setItems(array, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The 'which' argument contains the index position
// of the selected item
                    MyGlobal.userSetting.choosed_location.address = array[which];
                    // The province code from the parallel value array picks the area list, and the
                    // province label just stored becomes the suffix of the final address.
                    batDialogChonKhuvucIndo(arrayValue[which], ac, cancelable);
                }
            });
            builder.setNeutralButton("Back", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    batDialogChonLocation(ac, cancelable);
                }
            });
            builder.create().show();
        } else {
            // Single-step variant: one pick sets the address, method and file in one go, with no
            // area level and no address prefixing.
            final String[] array = ac.getResources().getStringArray(R.array.listArrayIndonesiaMoi);
            final String[] arrayValue = ac.getResources().getStringArray(R.array.listValuesIndonesiaMoi);
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(ac);
            builder.setTitle("Select your location");
            builder.setCancelable(cancelable);
            builder.setItems(array, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The 'which' argument contains the index position
// of the selected item
                    MyGlobal.userSetting.choosed_location.address = array[which];
                    // The analytics tag is the same as in the two-step Indonesia flow, so both
                    // variants are counted together.
                    AppController.sendAnalyticMoTrang("location_indo");
                    MyGlobal.userSetting.setMethodPrayerTime(MyGlobal.INDONESIA);

                    // Here the file name follows the Malaysia pattern of value plus ".txt", unlike
                    // the comma-joined form built in batDialogChonKhuvucIndo.
                    MyGlobal.userSetting.sFileData = arrayValue[which]+".txt";



                    MyGlobal.saveUserSettings(ac.getApplicationContext());

                    if (ac instanceof MainActivity) {
                        MainActivity mainactivity = (MainActivity) ac;
                        mainactivity.parseMotsoGiaodientheoUserLocation();
                        mainactivity.XulySaukhiCoLocation();
                    } else if (ac instanceof SettingActivity) {
                        SettingActivity settingActivity = (SettingActivity) ac;
                        settingActivity._resultCode= SettingActivity.RESULT_tinhtoanvaparselaigiaodien;
                        settingActivity.onBackPressed();
                    }

                }
            });
            builder.setNeutralButton("Back", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    batDialogChonLocation(ac, cancelable);
                }
            });
            builder.create().show();
        }

    }

    /**
     * Area level for Indonesia. sInputValue is final because the item listener also uses it, to
     * build sFileData. As with the Malaysia version, a null code fails at the first equals call.
     */
    public static void batDialogChonKhuvucIndo(final String sInputValue, final Activity ac, final boolean cancelable) {
        String[] array;
        final String[] arrayValue;
        // Codes PRO1 to PRO34 each select one label/value resource pair; they must match the
        // entries of listValuesPropinsiIndonesia exactly.
        if (sInputValue.equals("PRO1")) {
            array = ac.getResources().getStringArray(R.array.AchehArray);
            arrayValue = ac.getResources().getStringArray(R.array.AchehValues);
        } else if (sInputValue.equals("PRO2")) {
            array = ac.getResources().getStringArray(R.array.BaliArray);
            arrayValue = ac.getResources().getStringArray(R.array.BaliValues);
        } else if (sInputValue.equals("PRO3")) {
            array = ac.getResources().getStringArray(R.array.BangkaBelitungArray);
            arrayValue = ac.getResources().getStringArray(R.array.BangkaBelitungValues);
        } else if (sInputValue.equals("PRO4")) {
            array = ac.getResources().getStringArray(R.array.BantenArray);
            arrayValue = ac.getResources().getStringArray(R.array.BantenValues);
        } else if (sInputValue.equals("PRO5")) {
            array = ac.getResources().getStringArray(R.array.BengkuluArray);
            arrayValue = ac.getResources().getStringArray(R.array.BengkuluValues);
        } else if (sInputValue.equals("PRO6")) {
            array = ac.getResources().getStringArray(R.array.DkiJakartaArray);
            arrayValue = ac.getResources().getStringArray(R.array.DkiJakartaValues);
        } else if (sInputValue.equals("PRO7")) {
            array = ac.getResources().getStringArray(R.array.GorontaloArray);
            arrayValue = ac.getResources().getStringArray(R.array.GorontaloValues);
        } else if (sInputValue.equals("PRO8")) {
            array = ac.getResources().getStringArray(R.array.JambiArray);
            arrayValue = ac.getResources().getStringArray(R.array.JambiValues);
        } else if (sInputValue.equals("PRO9")) {
            array = ac.getResources().getStringArray(R.array.JawaBaratArray);
            arrayValue = ac.getResources().getStringArray(R.array.JawaBaratValues);
        } else if (sInputValue.equals("PRO10")) {
            array = ac.getResources().getStringArray(R.array.JawaTengahArray);
            arrayValue = ac.getResources().getStringArray(R.array.JawaTengahValues);
        } else if (sInputValue.equals("PRO11")) {
            array = ac.getResources().getStringArray(R.array.JawaTimurArray);
            arrayValue = ac.getResources().getStringArray(R.array.JawaTimurValues);
        } else if (sInputValue.equals("PRO12")) {
            array = ac.getResources().getStringArray(R.array.KalimantanBaratArray);
            arrayValue = ac.getResources().getStringArray(R.array.KalimantanBaratValues);
        } else if (sInputValue.equals("PRO13")) {
            array = ac.getResources().getStringArray(R.array.KalimantanSelatanArray);
            arrayValue = ac.getResources().getStringArray(R.array.KalimantanSelatanValues);
        } else if (sInputValue.equals("PRO14")) {
            array = ac.getResources().getStringArray(R.array.KalimantanTengahArray);
            arrayValue = ac.getResources().getStringArray(R.array.KalimantanTengahValues);
        } else if (sInputValue.equals("PRO15")) {
            array = ac.getResources().getStringArray(R.array.KalimantanTimurArray);
            arrayValue = ac.getResources().getStringArray(R.array.KalimantanTimurValues);
        } else if (sInputValue.equals("PRO16")) {
            array = ac.getResources().getStringArray(R.array.KalimantanUtaraArray);
            arrayValue = ac.getResources().getStringArray(R.array.KalimantanUtaraValues);
        } else if (sInputValue.equals("PRO17")) {
            array = ac.getResources().getStringArray(R.array.KepulauanRiauArray);
            arrayValue = ac.getResources().getStringArray(R.array.KepulauanRiauValues);
        } else if (sInputValue.equals("PRO18")) {
            array = ac.getResources().getStringArray(R.array.LampungArray);
            arrayValue = ac.getResources().getStringArray(R.array.LampungValues);
        } else if (sInputValue.equals("PRO19")) {
            array = ac.getResources().getStringArray(R.array.MalukuArray);
            arrayValue = ac.getResources().getStringArray(R.array.MalukuValues);
        } else if (sInputValue.equals("PRO20")) {
            array = ac.getResources().getStringArray(R.array.MalukuUtaraArray);
            arrayValue = ac.getResources().getStringArray(R.array.MalukuUtaraValues);
        } else if (sInputValue.equals("PRO21")) {
            array = ac.getResources().getStringArray(R.array.NtbArray);
            arrayValue = ac.getResources().getStringArray(R.array.NtbValues);
        } else if (sInputValue.equals("PRO22")) {
            array = ac.getResources().getStringArray(R.array.NttArray);
            arrayValue = ac.getResources().getStringArray(R.array.NttValues);
        } else if (sInputValue.equals("PRO23")) {
            array = ac.getResources().getStringArray(R.array.PapuaArray);
            arrayValue = ac.getResources().getStringArray(R.array.PapuaValues);
        } else if (sInputValue.equals("PRO24")) {
            array = ac.getResources().getStringArray(R.array.PapuaBaratArray);
            arrayValue = ac.getResources().getStringArray(R.array.PapuaBaratValues);
        } else if (sInputValue.equals("PRO25")) {
            array = ac.getResources().getStringArray(R.array.RiauArray);
            arrayValue = ac.getResources().getStringArray(R.array.RiauValues);
        } else if (sInputValue.equals("PRO26")) {
            array = ac.getResources().getStringArray(R.array.SulawesiBaratArray);
            arrayValue = ac.getResources().getStringArray(R.array.SulawesiBaratValues);
        } else if (sInputValue.equals("PRO27")) {
            array = ac.getResources().getStringArray(R.array.SulawesiSelatanArray);
            arrayValue = ac.getResources().getStringArray(R.array.SulawesiSelatanValues);
        } else if (sInputValue.equals("PRO28")) {
            array = ac.getResources().getStringArray(R.array.SulawesiTengahArray);
            arrayValue = ac.getResources().getStringArray(R.array.SulawesiTengahValues);
        } else if (sInputValue.equals("PRO29")) {
            array = ac.getResources().getStringArray(R.array.SulawesiTenggaraArray);
            arrayValue = ac.getResources().getStringArray(R.array.SulawesiTenggaraValues);
        } else if (sInputValue.equals("PRO30")) {
            array = ac.getResources().getStringArray(R.array.SulawesiUtaraArray);
            arrayValue = ac.getResources().getStringArray(R.array.SulawesiUtaraValues);
        } else if (sInputValue.equals("PRO31")) {
            array = ac.getResources().getStringArray(R.array.SumateraBaratArray);
            arrayValue = ac.getResources().getStringArray(R.array.SumateraBaratValues);
        } else if (sInputValue.equals("PRO32")) {
            array = ac.getResources().getStringArray(R.array.SumateraSelatanArray);
            arrayValue = ac.getResources().getStringArray(R.array.SumateraSelatanValues);
        } else if (sInputValue.equals("PRO33")) {
            array = ac.getResources().getStringArray(R.array.SumateraUtaraArray);
            arrayValue = ac.getResources().getStringArray(R.array.SumateraUtaraValues);
        } else if (sInputValue.equals("PRO34")) {
            array = ac.getResources().getStringArray(R.array.YogyakartaArray);
            arrayValue = ac.getResources().getStringArray(R.array.YogyakartaValues);
        } else {
            // An unknown code gets the same pair as PRO34, so the dialog always has a list to
            // show.
            array = ac.getResources().getStringArray(R.array.YogyakartaArray);
            arrayValue = ac.getResources().getStringArray(R.array.YogyakartaValues);
        }
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(ac);
        builder.setTitle("Select your location");
        builder.setCancelable(cancelable);
        builder.setItems(array, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The 'which' argument contains the index position
// of the selected item
                AppController.sendAnalyticMoTrang("location_indo");

                MyGlobal.userSetting.setMethodPrayerTime(MyGlobal.INDONESIA);

                // Same prefixing as in the Malaysia flow: province "X" then area "Y" gives address
                // "Y, X".
                MyGlobal.userSetting.choosed_location.address = array[which] + ", " + MyGlobal.userSetting.choosed_location.address;
                // This variant stores the province code and the area value joined by a comma, with
                // no ".txt". For example, code "PRO2" and value "V" give "PRO2,V", so code reading
                // sFileData sees two formats depending on the Indonesia flow used.
                MyGlobal.userSetting.sFileData = sInputValue + "," + arrayValue[which];


                MyGlobal.saveUserSettings(ac.getApplicationContext());

                if (ac instanceof MainActivity) {
                    MainActivity mainactivity = (MainActivity) ac;
                    mainactivity.parseMotsoGiaodientheoUserLocation();
                    mainactivity.XulySaukhiCoLocation();
                } else if (ac instanceof SettingActivity) {
                    SettingActivity settingActivity = (SettingActivity) ac;
                    settingActivity._resultCode= SettingActivity.RESULT_tinhtoanvaparselaigiaodien;
                    settingActivity.onBackPressed();
                }
            }
        });

        builder.setNeutralButton("Back", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Back goes to batDialogChonCityIndo, which re-checks the year, so the list shown
                // follows the same branch rule as before.
                batDialogChonCityIndo(ac, cancelable);
            }
        });
        builder.create().show();
    }

}
