/*
 * Converts between player milliseconds, the text shown on screen and the 0–100 seek bar scale,
 * using integer truncation throughout.
 */
package app.priteza;

public class PlayerUtils {

    /**
     * Hours appear only when nonzero, while minutes and seconds are zero-padded. For example,
     * 3725000 ms gives "1:02:05" and 65000 ms gives "01:05".
     */
    public static String milliSecondsToTimer(long milliseconds) {
        String finalTimerString = "";
        String secondsString = "";

        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        if (hours > 0) {
            finalTimerString = hours + ":";
        }

        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }

        String minutesString = minutes < 10 ? "0" + minutes : "" + minutes;
        finalTimerString = finalTimerString + minutesString + ":" + secondsString;
        return finalTimerString;
    }

    /**
     * Both values are cut to whole seconds before dividing, and the result is truncated: 45500 of
     * 180000 ms becomes 45/180, which is 25.
     */
    public static int getProgressPercentage(long currentDuration, long totalDuration) {
        Double percentage = 0.0;

        long currentSeconds = (int) (currentDuration / 1000);
        long totalSeconds = (int) (totalDuration / 1000);

        percentage = (((double) currentSeconds) / totalSeconds) * 100;

        return percentage.intValue();
    }

    /**
     * Inverse of the percentage. A progress of 25 with 180500 ms becomes 180 s, then 45 s,
     * returned as 45000 ms, so sub-second parts are dropped.
     */
    public static int progressToTimer(int progress, int totalDuration) {
        int currentDuration = 0;
        totalDuration = totalDuration / 1000;
        currentDuration = (int) ((((double) progress) / 100) * totalDuration);

        return currentDuration * 1000;
    }
}
