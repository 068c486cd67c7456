package app.utils.moonphases;

import app.location.LocationModel;
import app.utils.datetime.NgayDuongLich;

/**
 * Moon phase from the Moon's mean elongation and the Sun's and Moon's anomalies (low-precision
 * lunar theory). The phase angle decides the lit fraction; the elongation, waxing or waning.
 */
public class CongthucMoonPhase {
    static final String[] PHASES = {"New Moon", "Waxing Crescent", "First Quarter", "Waxing Gibbous",
            "Full Moon", "Waning Gibbous", "Last Quarter", "Waning Crescent"};

    /**
     * Name of the phase at a moment given in seconds since 1970, each of the eight names covering
     * 45 degrees of elongation centred on its own point.
     */
    public static String getPhaseName(long epochSeconds) {
        double elongation = fix(180 - phaseAngle(epochSeconds));
        return PHASES[(int) Math.floor(fix(elongation + 22.5) / 45) % 8];
    }

    /**
     * Lit share of the Moon's disc, 0-100, at the date's moment. The place changes it by far less
     * than a tenth of a percent, so location may be null.
     */
    public static double getPercentOfIllumination(NgayDuongLich date, LocationModel location) {
        double i = Math.toRadians(phaseAngle(date.getDateTimeAsMillis()));
        return (1 + Math.cos(i)) / 2 * 100;
    }

    // Phase angle in degrees: 180 at new moon, 0 at full moon (signed by the elongation's side).
    static double phaseAngle(long epochSeconds) {
        double t = (epochSeconds / 86400.0 + 2440587.5 - 2451545.0) / 36525;
        double d = fix(297.8501921 + 445267.1114034 * t);
        double m = fix(357.5291092 + 35999.0502909 * t);
        double mp = fix(134.9633964 + 477198.8675055 * t);
        return 180 - d - 6.289 * sin(mp) + 2.100 * sin(m) - 1.274 * sin(2 * d - mp)
                - 0.658 * sin(2 * d) - 0.214 * sin(2 * mp) - 0.110 * sin(d);
    }

    static double sin(double deg) {
        return Math.sin(Math.toRadians(deg));
    }

    static double fix(double a) {
        return a - 360 * Math.floor(a / 360);
    }
}
