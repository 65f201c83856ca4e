// Stand-in for the MPAndroidChart 2.x chart library (not served here), with only the members the app
// calls: the charts keep the data they are given and draw it plainly, a polyline per line set
// and a bar per bar entry.
package com.github.mikephil.charting.components;

// No legend is drawn.
public class Legend {

    public void setEnabled(boolean enabled) {
    }
}
