/*
 * Robolectric tests of the sensor-choice screen before launch: row taps and long presses, the GPS
 * permission and location-services paths, the info menu and the launch button. The file also holds
 * the launch and menu helpers and the location permission pair that PostLaunchTest imports. Each
 * test starts the activity, clicks views or dispatches touch events and presses dialog buttons. It
 * then idles the main looper before checking switches, dialogs, the started intent or which
 * fragment fills the container.
 */
package com.lanrelin.satellite;

import static com.lanrelin.satellite.MainActivityTest.array;
import static com.lanrelin.satellite.MainActivityTest.checked;
import static com.lanrelin.satellite.MainActivityTest.dialog;
import static com.lanrelin.satellite.MainActivityTest.idle;
import static com.lanrelin.satellite.MainActivityTest.message;
import static com.lanrelin.satellite.MainActivityTest.press;
import static com.lanrelin.satellite.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreLaunchTest {

    /**
     * Fine location comes first and coarse second. Tests index into the pair or pass it whole when
     * granting, denying or answering a request.
     */
    static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    // Taps the given rows and the launch button, and lets the reveal and the launch run
    static void launch(MainActivity activity, int... rows) {
        // With no rows given only the launch button is tapped, so whatever is already switched on
        // gets launched.
        for (int row : rows)
            activity.findViewById(row).performClick();
        activity.findViewById(R.id.fab).performClick();
        idle(1);
    }

    static void menu(MainActivity activity, int item) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
        idle(0);
    }

    @Test
    public void rowTapTogglesItsSwitch() {
        MainActivity activity = start();
        // Each tap on a row flips its switch, so two taps return it to off.
        activity.findViewById(R.id.battLayout).performClick();
        assertTrue(checked(activity, R.id.battSwitch));
        activity.findViewById(R.id.battLayout).performClick();
        assertFalse(checked(activity, R.id.battSwitch));

        activity.findViewById(R.id.storeData).performClick();
        assertTrue(checked(activity, R.id.storeSwitch));
        activity.findViewById(R.id.storeData).performClick();
        assertFalse(checked(activity, R.id.storeSwitch));

        // Only the end state is checked for the sync row.
        activity.findViewById(R.id.syncData).performClick();
        activity.findViewById(R.id.syncData).performClick();
        assertFalse(checked(activity, R.id.syncSwitch));
    }

    @Test
    public void longPressShowsSensorInfoAndItsButtonBringsTheFabBack() {
        MainActivity activity = start();
        View fab = activity.findViewById(R.id.fab);
        View pedo = activity.findViewById(R.id.pedoLayout);
        long down = SystemClock.uptimeMillis();
        // The finger is held down for one second of looper time before it lifts, long enough for
        // the long-press handler to run.
        pedo.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle(1);
        pedo.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        idle(0);
        // Lifting the finger after a long press does not also toggle the row's switch
        assertFalse(checked(activity, R.id.pedoSwitch));
        // The launch button stays hidden while the sensor info dialog is up.
        assertEquals(View.GONE, fab.getVisibility());
        AlertDialog info = dialog();
        assertEquals(array(activity, R.array.pedoAlert)[1], message(info));

        press(info, DialogInterface.BUTTON_POSITIVE);
        // After the button is pressed and a second passes, the launch button is visible again.
        idle(1);
        assertEquals(View.VISIBLE, fab.getVisibility());
    }

    @Test
    public void gpsWithLocationServicesOffOffersTheSystemSettings() {
        MainActivity activity = start();
        // Location services are off but the permission is granted, so the tap reaches the services
        // check instead of a permission request.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        shadowOf(activity.getApplication()).grantPermissions(LOCATION);

        activity.findViewById(R.id.gpsLayout).performClick();
        assertFalse(checked(activity, R.id.gpsSwitch));
        AlertDialog enable = dialog();
        // The switch stays off and the enableGPS dialog shows; its positive button opens the
        // system location settings.
        assertEquals(array(activity, R.array.enableGPS)[1], message(enable));
        press(enable, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void gpsAsksForPermissionThenAlertsOnDenialAndTurnsOnWhenGranted() {
        MainActivity activity = start();
        // Without permission the tap asks for both location permissions, with coarse at index 1,
        // and leaves the switch off.
        activity.findViewById(R.id.gpsLayout).performClick();
        assertFalse(checked(activity, R.id.gpsSwitch));
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[1]);

        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // The result is delivered by hand with request code 112. Denial brings up the
        // permissionAlert message and leaves GPS off.
        activity.onRequestPermissionsResult(112, LOCATION, denied);
        idle(0);
        assertEquals(array(activity, R.array.permissionAlert)[1], message(dialog()));
        assertFalse(checked(activity, R.id.gpsSwitch));

        // Granting in the shadow application as well as passing GRANTED keeps both sources in
        // step, and the switch then turns on.
        shadowOf(activity.getApplication()).grantPermissions(LOCATION);
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        activity.onRequestPermissionsResult(112, LOCATION, granted);
        assertTrue(checked(activity, R.id.gpsSwitch));
    }

    @Test
    public void infoItemShowsHelpAndItsNeutralButtonOpensAbout() {
        MainActivity activity = start();
        menu(activity, R.id.action_info);
        AlertDialog help = dialog();
        assertEquals(array(activity, R.array.helpAlert)[1], message(help));

        // The help dialog's neutral button puts About in the container, and one second lets that
        // change finish.
        press(help, DialogInterface.BUTTON_NEUTRAL);
        idle(1);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof About);
        View about = activity.getFragmentManager().findFragmentById(R.id.container).getView();
        // About's layout has the app name as its first child.
        assertEquals("Satellite", ((TextView) ((android.view.ViewGroup) about).getChildAt(0)).getText().toString());
    }

    @Test
    public void launchWithNoSensorShowsSnackbarAndBringsTheFabBack() {
        MainActivity activity = start();
        View fab = activity.findViewById(R.id.fab);
        // The store-data row is switched on but is no sensor, so the screen stays on PreLaunch and
        // shows the noSensors snackbar.
        launch(activity, R.id.storeData);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof PreLaunch);
        TextView snack = activity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.noSensors), snack.getText().toString());
        // The launch button is hidden while the snackbar shows and is visible again after three
        // seconds.
        assertEquals(View.GONE, fab.getVisibility());
        idle(3);
        assertEquals(View.VISIBLE, fab.getVisibility());
    }

    @Test
    public void launchOpensPostLaunchWithTimerAndTheChosenSensorsCards() {
        MainActivity activity = start();
        launch(activity, R.id.battLayout, R.id.pedoLayout);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof PostLaunch);
        // PostLaunch shows the timer card and only the chosen sensors' cards, and the toolbar
        // effect turns invisible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.timerCard).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.battCard).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pedoCard).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.comCard).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.toolbarEffect).getVisibility());
    }
}
