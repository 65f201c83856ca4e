package com.lanrelin.satellite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void startShowsTitleFabCardsAndSensorRows() {
        MainActivity activity = start();
        assertEquals("Satellite", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        assertTrue(activity.findViewById(R.id.fab).isShown());
        RecyclerView modules = activity.findViewById(R.id.moduleRecycler);
        assertEquals(4, modules.getChildCount());
        assertEquals("Climate", ((TextView) modules.getChildAt(0).findViewById(R.id.bttnID)).getText().toString());
        for (int id : new int[] {R.id.storeData, R.id.battLayout, R.id.gpsLayout, R.id.accelLayout})
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
    }
}
