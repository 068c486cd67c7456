/*
 * Shows a compass screen that points toward a fixed target from the user's saved location.
 * onCreate computes the initial great-circle bearing, prints it in whole degrees and turns the
 * needle image to that angle once. onResume registers for orientation sensor events and, one
 * second later, arms a flag so that each later event turns the dial view against the reported
 * heading. Sensor accuracy callbacks show or hide a calibration dialog built in onCreate. The
 * listener is unregistered both in onPause and on back.
 */
package app.qibla;

import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import app.location.LocationModel;
import app.lorrilor.MyGlobal;
import app.utils.ToastUtils;
import app.utils.deviceinfo.MyDeviceInfo;

import com.daltalor.mylibrary.CheckInternet;
import com.daltalor.mylibrary.MyAdmobController;

import minevia.quranandmuslim_malay.ActivityUtils;
import minevia.quranandmuslim_malay.AppController;
import minevia.quranandmuslim_malay.R;

public class QiblaCompassActivity extends AppCompatActivity implements SensorEventListener {

    Handler handler = new Handler();
    boolean lastNetworkAvailable = false;

    Runnable rNetwork = new Runnable() {
        public void run() {
        }
    };

    private SensorManager mSensorManager;

    View laban;
    ImageView kimlaban;
    /**
     * Bearing in degrees, in the range (0, 360], computed once in onCreate.
     */
    double gocQibla = 0;
    /**
     * Gate for sensor events: 0 until the delayed runnable posted in onResume sets it to 1. No
     * shown code sets it back to 0.
     */
    int startQuayLaban = 0;

    Dialog dialogHcSensor;
    TextView tvHieuchinh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyGlobal.checkRealease_getlaiSetting(getApplicationContext());
        setContentView(R.layout.qibla);
        TextView tvTitle = (TextView) findViewById(R.id.toolbar_title);
        tvTitle.setText(MyGlobal.getDichSangTiengChonTuTiengAnh("Qibla Compass"));
        ActivityUtils.listenOnToolbarBackPressed(this);
        // Built before onResume registers the sensor, because onAccuracyChanged calls show or hide
        // on this dialog.
        khoitaoDialogThongBaoHieuchinhSensor();

        AppController.sendAnalyticMoTrang("Xem hướng cầu nguyện Qibla");

        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        TextView tvDegree = (TextView) findViewById(R.id.qibla_degree_tv);
        gocQibla = gocHuongveQiblaTuvitrihientai();
        // The cast truncates, so a bearing of 292.7 is shown as "292°".
        tvDegree.setText((int) gocQibla + "°");

        laban = findViewById(R.id.laban);
        kimlaban = (ImageView) findViewById(R.id.img_kimdongho);

        // The pivot is the centre of the needle view. A zero duration with fillAfter makes the
        // needle jump to the bearing and keep that rotation after the animation ends.
        RotateAnimation rotate = new RotateAnimation(0, (float) gocQibla, Animation.RELATIVE_TO_SELF
                , 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(0l);
        rotate.setFillAfter(true);
        kimlaban.startAnimation(rotate);

        MyAdmobController.HienThiQCBanner(this);

        if (CheckInternet.isNetworkAvailable(getApplicationContext())) {
            lastNetworkAvailable = true;
        }
        handler.post(rNetwork);
    }

    @Override
    public void onBackPressed() {
        handler.removeCallbacksAndMessages(null);
        mSensorManager.unregisterListener(this);
        super.onBackPressed();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // For TYPE_ORIENTATION, values[0] is the azimuth in degrees. Rounding keeps the dial on
        // whole degrees, so 123.6 becomes 124.
        float degree = Math.round(event.values[0]);

        if (startQuayLaban == 1) {
            quayLaban(degree);
        }
    }

    /**
     * Last target angle of the dial, starting at 0. Each new animation begins from it, so the dial
     * turns from where it was last aimed.
     */
    float gocLabanCu = 0;

    void quayLaban(float degree) {
        // Negated so the dial turns opposite to the device heading. For example, an azimuth of 90
        // rotates the dial to -90.
        degree = -degree;
        RotateAnimation rotate = new RotateAnimation(gocLabanCu, degree, Animation.RELATIVE_TO_SELF
                , 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Each sensor event starts a new 5-second animation, which replaces any that is still
        // running on the dial.
        rotate.setDuration(5000l);
        rotate.setFillAfter(true);
        laban.startAnimation(rotate);
        gocLabanCu = degree;
    }

    /**
     * Uses the initial-bearing formula atan2(sin Δλ·cos φ2, cos φ1·sin φ2 − sin φ1·cos φ2·cos Δλ),
     * measured clockwise from north. The settings are reloaded first so the latest saved location
     * is used.
     */
    private double gocHuongveQiblaTuvitrihientai() {
        MyGlobal.checkRealease_getlaiSetting(getApplicationContext());
        LocationModel myLocation = MyGlobal.userSetting.user_location;
        // lattitude and longitude in decimals

        double userLat = myLocation.lattitude;
        double userLong = myLocation.longitude;
        double kabaLat = 21.42667;
        double kabaLong = 39.82611;

        double userLat1 = toRad(userLat);
        double kabaLat1 = toRad(kabaLat);
        double userLong1 = toRad(userLong);
        double kabaLong1 = toRad(kabaLong);

        // Longitude difference from the user to the target, in radians. It is positive when the
        // target lies east.
        double dLon = kabaLong1 - userLong1;

        double angle = toDeg(Math.atan2(Math.sin(dLon) * Math.cos(kabaLat1), Math.cos(userLat1) * Math.sin(kabaLat1) - Math.sin(userLat1) * Math.cos(kabaLat1) * Math.cos(dLon)));

        // atan2 gives (-180, 180]. Adding 360 and then subtracting 360 when the sum exceeds 360
        // maps -60 to 300 and leaves 45 as 45. An exact 0 comes out as 360.
        angle = angle + 360;
        if (angle > 360) {
            angle = angle - 360;
        }

        return angle;
    }

    private double toRad(double angle) {
        return ((angle * Math.PI) / 180);
    }

    private double toDeg(double rad) {
        return ((rad * 180) / Math.PI);
    }

    /**
     * Creates the calibration dialog once so that onAccuracyChanged can show and hide the same
     * instance. It has no title bar and a transparent window background. It is not cancelled by
     * touches outside it, so it stays until accuracy turns high.
     */
    void khoitaoDialogThongBaoHieuchinhSensor() {
        dialogHcSensor = new Dialog(this);
        dialogHcSensor.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialogHcSensor.setContentView(R.layout.popup_dialog);

        dialogHcSensor.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        dialogHcSensor.setCanceledOnTouchOutside(false);

        TextView popup_txt = (TextView) dialogHcSensor.findViewById(R.id.popup_txt);
        tvHieuchinh = popup_txt;

        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/iCiel Altus.otf");

        TextView tvTitle = (TextView) dialogHcSensor.findViewById(R.id.popup_title);
        tvTitle.setTypeface(tf);
        popup_txt.setTypeface(tf);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // The dialog shows for unreliable, low and medium accuracy and hides once accuracy is
        // high.
        if (accuracy < SensorManager.SENSOR_STATUS_ACCURACY_HIGH) {
            dialogHcSensor.show();
        } else {
            dialogHcSensor.hide();
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        // registerListener returns false when the device has no default orientation sensor, which
        // leads to the toast below.
        boolean sensorAvaliable = mSensorManager.registerListener(this,
                mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_NORMAL);

        // On this one device model the method returns before the flag is armed, so the dial never
        // turns there.
        if (MyDeviceInfo.getDeviceName().equalsIgnoreCase("Samsung SHV-E210S")) {
            ToastUtils.showToast("No compass available on this device", getApplicationContext());
            return;
        }

        if (sensorAvaliable) {
            // Events are ignored for the first 1000 ms after resume. onBackPressed clears this
            // runnable through removeCallbacksAndMessages.
            handler.postDelayed(new Runnable() {
                public void run() {
                    startQuayLaban = 1;
                }
            }, 1000);
        } else {
            ToastUtils.showToast("No compass available on this device", getApplicationContext());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(this);
    }
}
