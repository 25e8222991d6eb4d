/*
 * Tests the compass screen under Robolectric. With location permissions granted, a last-known GPS
 * location seeded and an orientation sensor registered, the screen opened through the protocol
 * facade shows longitude, latitude, accuracy and a place name. It also turns its compass view to
 * the heading taken from a sensor event. A second test calls the static degree formatter directly
 * with negative values.
 */
package tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.bravatro.assemble.R;
import com.bravatro.assemble.activitya.CompassActivity;
import com.bravatro.kiwi.view.CompassView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import app.api.ApiFacade;
import test.support.App;

@RunWith(RobolectricTestRunner.class)
public class CompassTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        App.start();
        App.login("13800000012");
    }

    @After
    public void tearDown() throws Exception {
        App.stop();
    }

    @Test
    public void headingTurnsNeedleAndFixShowsPosition() {
        // Granted before the screen opens, so it can read the last-known location as soon as it
        // starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.903740);
        fix.setLongitude(116.397827);
        fix.setTime(System.currentTimeMillis());
        fix.setAccuracy(12.5f);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sensors).addSensor(orientation);

        ApiFacade.getProtocolInfo().openCompass();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CompassActivity.class.getName(), intent.getComponent().getClassName());
        CompassActivity screen = Robolectric.buildActivity(CompassActivity.class, intent).setup().get();

        TextView longitude = screen.findViewById(R.id.tv_longitude);
        // The location reaches the labels asynchronously, so the test waits for the longitude text
        // before the exact comparisons.
        App.await(() -> longitude.getText().toString().startsWith("116°"));
        // 116.397827 gives 116 degrees, then 0.397827×60 = 23.87 gives 23 minutes, then 0.87×60 ≈
        // 52.2 gives 52 seconds, so seconds are truncated. Latitude 39.903740 works out the same
        // way to 39°54'13", and accuracy 12.5 is shown with two decimals.
        assertEquals("116°23'52\"\n经度", longitude.getText().toString());
        assertEquals("39°54'13\"\n纬度", ((TextView) screen.findViewById(R.id.tv_latitude)).getText().toString());
        assertEquals("12.50\n精度", ((TextView) screen.findViewById(R.id.tv_precision)).getText().toString());
        assertEquals("北京市东城区东长安街天安门广场", ((TextView) screen.findViewById(R.id.tv_location)).getText().toString());

        // values[0] of an orientation event is the azimuth, and 90 must reach the compass view
        // unchanged.
        SensorEvent event = SensorEventBuilder.newBuilder()
                .setSensor(orientation).setValues(new float[]{90f, 0f, 0f}).build();
        shadowOf(sensors).sendSensorEventToListeners(event);
        assertEquals(90f, ((CompassView) screen.findViewById(R.id.compass_view)).getVal(), 0f);
    }

    @Test
    public void southAndWestShowTheSignOnce() {
        // 0.648271×60 = 38.90 gives 38 minutes and 0.896×60 ≈ 53.8 gives 53 seconds. The minus
        // sign appears once, ahead of the degrees, and is kept even when the whole degrees are 0,
        // while seconds stay unpadded as in 30'0".
        assertEquals("-70°38'53\"", CompassActivity.formatDegrees(-70.648271));
        assertEquals("-0°30'0\"", CompassActivity.formatDegrees(-0.5));
    }
}
