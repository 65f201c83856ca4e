/*
 * Robolectric tests of the start screen: the first-run help, the module cards and the back button.
 * The file also holds static helpers that PreLaunchTest and PostLaunchTest import. Each test
 * builds the activity with start(), then drives it by clicking views or pressing dialog buttons.
 * It runs the main looper with idle() so posted work is done before the asserts, and reads dialogs
 * back as the latest one Robolectric saw shown.
 */
package com.lanrelin.satellite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Builds, creates, starts and resumes the activity, then runs the work it posted to the main
     * looper, so a dialog it shows on first run is already up when this returns.
     */
    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(0);
        return activity;
    }

    /**
     * The looper clock moves only as far as asked, with seconds turned into whole milliseconds by
     * truncation: 2.5 gives 2500 ms, and 0 runs only tasks that are already due.
     */
    static void idle(double seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    /**
     * Returns whichever dialog Robolectric recorded as shown last, so a caller must read it before
     * anything else shows a dialog.
     */
    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Clicks the button, then idles so the click's posted work is finished before the caller
     * asserts.
     */
    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle(0);
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String[] array(MainActivity activity, int id) {
        return activity.getResources().getStringArray(id);
    }

    static boolean checked(MainActivity activity, int switchId) {
        return ((Switch) activity.findViewById(switchId)).isChecked();
    }

    @Test
    public void startShowsTitleFabCardsAndSensorRows() {
        MainActivity activity = start();
        assertEquals("Satellite", text(activity, R.id.toolbar_title));
        assertTrue(activity.findViewById(R.id.fab).isShown());
        RecyclerView modules = activity.findViewById(R.id.moduleRecycler);
        assertEquals(4, modules.getChildCount());
        assertEquals("Climate", ((TextView) modules.getChildAt(0).findViewById(R.id.bttnID)).getText().toString());
        for (int id : new int[] {R.id.storeData, R.id.battLayout, R.id.gpsLayout, R.id.accelLayout})
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
    }

    @Test
    public void firstRunHelpShowsOnceAndItsButtonClearsTheFlag() {
        MainActivity first = start();
        AlertDialog help = dialog();
        assertTrue(help.isShowing());
        // The message shown is the second entry of the helpAlert string array.
        assertEquals(array(first, R.array.helpAlert)[1], message(help));
        press(help, DialogInterface.BUTTON_POSITIVE);
        assertFalse(first.isFirstTimer());

        // A second start in the same test sees the flag that the button cleared, so no new dialog
        // shows and the latest one is still the first help.
        start();
        assertSame(help, dialog());
    }

    @Test
    public void moduleCardRecoloursAndSwitchesItsSensors() {
        MainActivity activity = start();
        RecyclerView modules = activity.findViewById(R.id.moduleRecycler);
        View climate = modules.getChildAt(0);
        View image = climate.findViewById(R.id.moduleImage);
        int on = activity.getResources().getColor(R.color.moduleON);
        int off = activity.getResources().getColor(R.color.moduleOFF);

        // One click turns the Climate card on: its image takes the on colour and its three sensors
        // switch on, while light stays off.
        climate.performClick();
        assertEquals(on, ((ColorDrawable) image.getBackground()).getColor());
        assertTrue(checked(activity, R.id.thermoSwitch) && checked(activity, R.id.baroSwitch)
                && checked(activity, R.id.humidSwitch));
        assertFalse(checked(activity, R.id.lightSwitch));

        // A second click reverses both the colour and the three switches.
        climate.performClick();
        assertEquals(off, ((ColorDrawable) image.getBackground()).getColor());
        assertFalse(checked(activity, R.id.thermoSwitch) || checked(activity, R.id.baroSwitch)
                || checked(activity, R.id.humidSwitch));

        // Tracking and Detection share the accelerometer: Tracking off leaves it on for Detection
        View tracking = modules.getChildAt(1);
        View detection = modules.getChildAt(2);
        tracking.performClick();
        detection.performClick();
        tracking.performClick();
        // Proximity also stays on after Tracking goes off, because Detection is still on.
        assertTrue(checked(activity, R.id.accelSwitch) && checked(activity, R.id.proxSwitch));
        detection.performClick();
        // Only once both modules are off does the accelerometer switch go off.
        assertFalse(checked(activity, R.id.accelSwitch));
    }

    @Test
    public void backShowsHintFirstAndGoesBackOnASecondPressWithinTwoSeconds() {
        MainActivity activity = start();
        // Nothing is on the back stack, so back leaves the app instead of emptying the screen
        assertEquals(0, activity.getFragmentManager().getBackStackEntryCount());
        // The first press only shows the hint toast and leaves the activity running.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.backbutton), ShadowToast.getTextOfLatestToast());
        idle(2.5);
        // At 2.5 s the two-second window has passed, so this press counts as a first press again
        // and the activity stays.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        // Robolectric's Activity.onBackPressed finishes the activity
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
