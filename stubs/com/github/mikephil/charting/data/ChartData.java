// Stand-in for the MPAndroidChart 2.x chart library (not served here), with only the members the app
// calls: the charts keep the data they are given and draw it plainly, a polyline per line set
// and a bar per bar entry.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * The x labels and the data sets drawn over them.
 */
public class ChartData<S> {

    private final List<String> mXVals;
    private final List<S> mDataSets;

    public ChartData(List<String> xVals, List<S> dataSets) {
        mXVals = xVals;
        mDataSets = dataSets;
    }

    public int getXValCount() {
        return mXVals.size();
    }

    public List<S> getDataSets() {
        return mDataSets;
    }
}
