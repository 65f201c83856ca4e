// Stand-in for the MPAndroidChart 2.x chart library (not served here), with only the members the app
// calls: the charts keep the data they are given and draw it plainly, a polyline per line set
// and a bar per bar entry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;

/**
 * Keeps the data and the visible window of x indices; the subclasses draw what lies in it.
 */
public abstract class Chart<D extends ChartData<?>> extends View {

    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected D mData;
    private final XAxis mXAxis = new XAxis();
    private final Legend mLegend = new Legend();
    private float mVisibleRange;
    private float mViewX;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(D data) {
        mData = data;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public Legend getLegend() {
        return mLegend;
    }

    // No description is drawn.
    public void setDescription(String description) {
    }

    public void setVisibleXRangeMaximum(float range) {
        mVisibleRange = range;
    }

    public void moveViewToX(float xIndex) {
        mViewX = xIndex;
    }

    // First x index drawn at the left edge
    protected int firstX() {
        return Math.max(0, (int) mViewX);
    }

    // Number of x steps across the width
    protected float span() {
        return mVisibleRange > 0 ? mVisibleRange : Math.max(1, mData.getXValCount() - 1);
    }

    protected boolean isVisible(Entry e) {
        return e.getXIndex() >= firstX() && e.getXIndex() <= firstX() + span();
    }

    protected float xPos(Entry e) {
        return (e.getXIndex() - firstX()) * getWidth() / span();
    }

    protected float yPos(float val, float min, float max) {
        return getHeight() - (val - min) * getHeight() / (max - min);
    }
}
