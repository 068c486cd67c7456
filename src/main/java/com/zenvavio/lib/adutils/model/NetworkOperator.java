/*
 * Reads the current network operator name from the telephony service and upper-cases it. It marks
 * carrier billing as available when the name matches one of three fixed names. The object is
 * Serializable so it can travel in a Bundle, as it does in the reminder dialog's arguments.
 * getReminderMessage turns the stored name into the text that dialog shows.
 */
package com.zenvavio.lib.adutils.model;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.Serializable;

public class NetworkOperator implements Serializable {
    private String name;
    private boolean hasCarrierBilling = false;

    public NetworkOperator(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        name = telephonyManager.getNetworkOperatorName();

        if (name != null) {
            // Upper-casing lets the equality checks below match however the operator capitalises
            // its name.
            name = name.toUpperCase(); //biar konsisten

            // Only exact whole-name matches set the flag; a name with extra words or spaces does
            // not.
            if (name.equals("TELKOMSEL") || name.equals("INDOSAT") || name.equals("XL")) {
                hasCarrierBilling = true;
            }
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isHasCarrierBilling() {
        return hasCarrierBilling;
    }

    public void setHasCarrierBilling(boolean hasCarrierBilling) {
        this.hasCarrierBilling = hasCarrierBilling;
    }

    public String getReminderMessage() {
        // Stays empty for any name outside the three below.
        String message = "";
        // Requires a non-null name.
        if (name.equals("TELKOMSEL")) {
            message = "Gunakan pulsa Telkomsel Anda untuk menghilangkan iklan. Caranya lihat di sini http://www.telkomsel.com/googleplay";
        } else if (name.equals("INDOSAT")) {
            message = "Gunakan pulsa Indosat Anda untuk menghilangkan iklan. Caranya lihat di sini http://indosat.com/id/personal/hiburan-asik/carrier-billing";
        } else if (name.equals("XL")) {
            message = "Gunakan pulsa XL Anda untuk menghilangkan iklan. Caranya lihat di sini http://www.xl.co.id/id/yang-baru/promosi/google-carrier-billing";
        }
        return message;
    }
}
