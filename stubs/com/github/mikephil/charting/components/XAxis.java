// Stand-in for the MPAndroidChart 2.x chart library (not served here), with only the members the app
// calls: the charts keep the data they are given and draw it plainly, a polyline per line set
// and a bar per bar entry.
package com.github.mikephil.charting.components;

// No axis is drawn.
public class XAxis {

    public enum XAxisPosition { BOTTOM }

    public void setPosition(XAxisPosition position) {
    }

    public void setDrawGridLines(boolean enabled) {
    }

    public void setDrawAxisLine(boolean enabled) {
    }
}
