/*
 * Robolectric tests of the running screen after launch: live sensor readings, the ten-second
 * refresh loop that adds chart points, the battery and location cards, the climate alert and the
 * stop action. Fake sensors are added to the shadow sensor manager before launch and then fed
 * events with send(). Battery data comes from a sticky broadcast and location from the shadow
 * location manager. Timed behaviour is checked by idling the main looper past the loop's interval
 * and reading the fragment's chart lists, which the tests reach directly through postLaunch().
 */
package com.lanrelin.satellite;

import static com.lanrelin.satellite.MainActivityTest.array;
import static com.lanrelin.satellite.MainActivityTest.dialog;
import static com.lanrelin.satellite.MainActivityTest.idle;
import static com.lanrelin.satellite.MainActivityTest.message;
import static com.lanrelin.satellite.MainActivityTest.press;
import static com.lanrelin.satellite.MainActivityTest.start;
import static com.lanrelin.satellite.MainActivityTest.text;
import static com.lanrelin.satellite.PreLaunchTest.LOCATION;
import static com.lanrelin.satellite.PreLaunchTest.launch;
import static com.lanrelin.satellite.PreLaunchTest.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PostLaunchTest {

    static SensorManager sensors(MainActivity activity) {
        return (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Tests add each sensor before launch so it already exists when the fragment registers for its
     * type.
     */
    static Sensor sensor(MainActivity activity, int type) {
        Sensor sensor = ShadowSensor.newInstance(type);
        shadowOf(sensors(activity)).addSensor(sensor);
        return sensor;
    }

    static void send(MainActivity activity, Sensor sensor, float... values) {
        // The event goes to every listener registered on the shadow sensor manager for this
        // sensor, which is the PostLaunch fragment once launch has run.
        shadowOf(sensors(activity)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build());
    }

    // A device grants network state at install
    static void grantLocation(MainActivity activity) {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE, LOCATION[0], LOCATION[1]);
    }

    static PostLaunch postLaunch(MainActivity activity) {
        // The cast holds only after launch, once PostLaunch fills the container.
        return (PostLaunch) activity.getFragmentManager().findFragmentById(R.id.container);
    }

    static Location location(String provider, double latitude, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Every fix gets the altitude 120.7, which the altitude chart holds as 120.
        location.setAltitude(120.7);
        return location;
    }

    @Test
    public void sensorEventsShowLiveReadings() {
        MainActivity activity = start();
        Sensor temp = sensor(activity, Sensor.TYPE_AMBIENT_TEMPERATURE);
        Sensor baro = sensor(activity, Sensor.TYPE_PRESSURE);
        Sensor humid = sensor(activity, Sensor.TYPE_RELATIVE_HUMIDITY);
        Sensor prox = sensor(activity, Sensor.TYPE_PROXIMITY);
        Sensor steps = sensor(activity, Sensor.TYPE_STEP_COUNTER);
        Sensor compass = sensor(activity, Sensor.TYPE_ORIENTATION);
        Sensor accel = sensor(activity, Sensor.TYPE_ACCELEROMETER);
        // Each sensor's row is turned on before launching, so each card is there to receive its
        // readings.
        launch(activity, R.id.thermoLayout, R.id.baroLayout, R.id.humidLayout, R.id.proxLayout,
                R.id.pedoLayout, R.id.comLayout, R.id.accelLayout);

        send(activity, temp, 21.5f);
        send(activity, baro, 1013.25f);
        send(activity, humid, 40f);
        send(activity, prox, 0f);
        send(activity, compass, 90.4f);
        // Temperature shows with two decimals, on both tempView and tempView2.
        assertEquals("21.50 °C", text(activity, R.id.tempView));
        assertEquals("21.50 °C", text(activity, R.id.tempView2));
        assertEquals("1013.25 hPa", text(activity, R.id.baroView));
        assertEquals("40.00%", text(activity, R.id.humidView));
        assertEquals("0.0 cm", text(activity, R.id.proxView));
        // The compass value 90.4 shows in whole degrees with one decimal, as 90.0°, and a
        // proximity of 0 reads 0.0 cm.
        assertEquals("90.0°", text(activity, R.id.comView));

        // The step counter sends a running total, and the first value received becomes the start:
        // 1500 shows 0 steps, then 1512 shows 1512 - 1500 = 12 steps.
        send(activity, steps, 1500f);
        assertEquals("0 steps", text(activity, R.id.pedoView));
        send(activity, steps, 1512f);
        assertEquals("12 steps", text(activity, R.id.pedoView));

        // Two seconds pass before the accelerometer event, and after it the z list holds two
        // points.
        idle(2);
        send(activity, accel, 1.5f, -2.7f, 9.8f);
        // Axis values are cut toward zero: 1.5 gives 1, -2.7 gives -2 rather than -3, and 9.8
        // gives 9.
        assertEquals("1", text(activity, R.id.xView));
        assertEquals("-2", text(activity, R.id.yView));
        assertEquals("9", text(activity, R.id.zView));
        assertEquals(2, postLaunch(activity).mZaxisList.size());
    }

    @Test
    public void refreshLoopChartsLightAndProximityEveryTenSeconds() {
        MainActivity activity = start();
        Sensor light = sensor(activity, Sensor.TYPE_LIGHT);
        Sensor prox = sensor(activity, Sensor.TYPE_PROXIMITY);
        launch(activity, R.id.lightLayout, R.id.proxLayout);
        PostLaunch post = postLaunch(activity);

        // Light shows at once with two decimals, as 250.70 lx, but it reaches the chart only at
        // the loop's next tick.
        send(activity, light, 250.7f);
        send(activity, prox, 0f);
        assertEquals("250.70 lx", text(activity, R.id.lightView));
        // After ten seconds the loop adds one point to each chart list, making two. Light is
        // charted as the whole number 250, and a proximity reading of 0 is charted as 1.
        idle(10);
        assertEquals(2, post.mLightList.size());
        assertEquals(250f, post.mLightList.get(1).getVal(), 0);
        assertEquals(1f, post.mProxiList.get(1).getVal(), 0);

        // A proximity reading of 5 then charts as 0 at the next tick, and the time list grows to
        // three points.
        send(activity, prox, 5f);
        idle(10);
        assertEquals(3, post.mLightTimeList.size());
        assertEquals(0f, post.mProxiList.get(2).getVal(), 0);
    }

    @Test
    public void batteryShowsLevelChargingAndChartAndTheLoopRefreshesIt() {
        MainActivity activity = start();
        // The sticky intent is in place before launch, so right after launch the card shows level
        // 45 of scale 100 as 45%, shows the charging image and holds one battery point.
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        launch(activity, R.id.battLayout);
        assertEquals("45%", text(activity, R.id.battView));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.battIMG).getVisibility());
        assertEquals(1, postLaunch(activity).mBattList.size());

        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 50)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        // Level 30 of scale 50 is 60 percent. Within 70 seconds the loop has read the battery
        // again, hidden the charging image and added a second point.
        idle(70);
        assertEquals("60%", text(activity, R.id.battView));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.battIMG).getVisibility());
        assertEquals(2, postLaunch(activity).mBattList.size());
    }

    @Test
    public void locationShowsSatelliteFixOrNetworkFixWithAToast() {
        MainActivity activity = start();
        grantLocation(activity);
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location fix = location(LocationManager.GPS_PROVIDER, 48.5, 9.25);
        // The GPS fix gets an accuracy of 5 before it becomes the provider's last known location.
        fix.setAccuracy(5);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        launch(activity, R.id.gpsLayout);
        assertEquals("LAT: 48.5", text(activity, R.id.latView));
        assertEquals("LONG: 9.25", text(activity, R.id.longView));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.satIMG).getVisibility());
        // The altitude 120.7 is charted as 120.
        assertEquals(120f, postLaunch(activity).mAltList.get(0).getVal(), 0);

        // GPS then has no fix and only the network provider has one, at 1, 2.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location(LocationManager.NETWORK_PROVIDER, 1, 2));
        // Within 70 seconds the loop picks up the network fix. It swaps the satellite image for
        // the network image and shows the wifi toast.
        idle(70);
        assertEquals("LAT: 1.0", text(activity, R.id.latView));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.netIMG).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.satIMG).getVisibility());
        assertEquals(activity.getString(R.string.wifiToast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void locationAsksForPermissionWhenItIsMissingAtLaunch() {
        MainActivity activity = start();
        grantLocation(activity);
        // The row is tapped while location is still granted.
        activity.findViewById(R.id.gpsLayout).performClick();
        // Location taken back in Settings
        shadowOf(activity.getApplication()).denyPermissions(LOCATION);
        // With no rows given only the launch button is tapped, and the launch finds the permission
        // gone and asks for it again.
        launch(activity);
        assertEquals(LOCATION[0], shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void climateAlertShowsOncePerLaunchUntilDoNotShowAgain() {
        MainActivity activity = start();
        // The count is taken after start, so the help dialog of the first start is not included
        // and only the climate alert adds one.
        int shown = ShadowDialog.getShownDialogs().size();
        launch(activity, R.id.thermoLayout, R.id.baroLayout, R.id.humidLayout);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        AlertDialog alert = dialog();
        assertEquals(array(activity, R.array.sensorAlert)[1], message(alert));

        // Neutral is the do-not-show-again choice. Stop then finishes this activity and starts a
        // new one.
        press(alert, DialogInterface.BUTTON_NEUTRAL);
        menu(activity, R.id.action_stop);
        MainActivity next = start();
        // The count is taken again after the new start, so any dialog that start shows is left
        // out. One climate sensor then brings its card but no alert.
        shown = ShadowDialog.getShownDialogs().size();
        launch(next, R.id.thermoLayout);
        assertEquals(View.VISIBLE, next.findViewById(R.id.tempCard).getVisibility());
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void stopEndsSensorsLocationAndLoopAndRestartsTheApp() {
        MainActivity activity = start();
        grantLocation(activity);
        sensor(activity, Sensor.TYPE_LIGHT);
        launch(activity, R.id.lightLayout, R.id.gpsLayout);
        PostLaunch post = postLaunch(activity);
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Launch has registered a location listener and the fragment as a sensor listener.
        assertFalse(shadowOf(manager).getLocationUpdateListeners().isEmpty());
        assertTrue(shadowOf(sensors(activity)).hasListener(post));

        // Stop ends the refresh loop, removes both listeners, finishes the activity and starts a
        // new MainActivity.
        menu(activity, R.id.action_stop);
        assertFalse(post.runTimers);
        assertFalse(shadowOf(sensors(activity)).hasListener(post));
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Twenty seconds would cover two loop ticks, so the light list keeping its size shows that
        // no tick ran.
        int points = post.mLightList.size();
        idle(20);
        assertEquals(points, post.mLightList.size());
    }
}
