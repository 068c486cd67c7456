/*
 * Checks QiblaCompassActivity with a shadow orientation sensor and a fixed user location. The
 * activity must show the Qibla bearing in whole degrees, animate the needle image to the exact
 * bearing, and turn the dial image by the negated azimuth of each orientation event. End angles
 * are read by reflection from the mToDegrees field of each view's current animation.
 */
package app.qibla;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;

import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import app.location.LocationModel;
import app.lorrilor.MyGlobal;
import minevia.quranandmuslim_malay.R;

@RunWith(RobolectricTestRunner.class)
public class QiblaCompassActivityTest {

    /** Kuala Lumpur's Qibla is 292.5 degrees from true north; the dial then follows the compass. */
    @Test
    public void showsBearingFromUserLocationAndTurnsDialWithSensor() {
        Context c = RuntimeEnvironment.getApplication();
        SensorManager sm = (SensorManager) c.getSystemService(Context.SENSOR_SERVICE);
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        // The sensor is registered before the activity is built so that it is there when the
        // activity looks for an orientation sensor.
        shadowOf(sm).addSensor(orientation);
        MyGlobal.userSetting = null;
        // Settings are loaded afresh and only the location is then replaced in memory, so the
        // bearing depends on these coordinates alone.
        MyGlobal.checkRealease_getlaiSetting(c);
        MyGlobal.userSetting.user_location = new LocationModel(3.1390, 101.6869);

        ActivityController<QiblaCompassActivity> ctl = Robolectric.buildActivity(QiblaCompassActivity.class).setup();
        QiblaCompassActivity a = ctl.get();
        // The bearing of about 292.54 degrees is shown truncated or rounded to "292°", while the
        // needle animation uses the unrounded value.
        assertEquals("292°", ((TextView) a.findViewById(R.id.qibla_degree_tv)).getText().toString());
        float needle = ReflectionHelpers.getField(a.findViewById(R.id.img_kimdongho).getAnimation(), "mToDegrees");
        assertEquals(292.54, needle, 0.05);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // An azimuth of 90.4 must turn the dial to exactly -90, so the dial angle is the
        // whole-degree azimuth, negated.
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[]{90.4f, 0, 0}).build());
        float dial = ReflectionHelpers.getField(a.findViewById(R.id.laban).getAnimation(), "mToDegrees");
        assertEquals(-90f, dial, 0f);
    }
}
