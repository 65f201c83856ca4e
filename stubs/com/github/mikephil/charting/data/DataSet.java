// Stand-in for the MPAndroidChart 2.x chart library (not served here), with only the members the app
// calls: the charts keep the data they are given and draw it plainly, a polyline per line set
// and a bar per bar entry.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

/**
 * The entries of one line or one row of bars, drawn in one colour; the label is not drawn.
 */
public class DataSet<T extends Entry> {

    private final List<T> mEntries;
    private int mColor = Color.DKGRAY;

    public DataSet(List<T> entries, String label) {
        mEntries = entries;
    }

    public List<T> getEntries() {
        return mEntries;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    // No values are drawn.
    public void setValueTextSize(float size) {
    }
}
