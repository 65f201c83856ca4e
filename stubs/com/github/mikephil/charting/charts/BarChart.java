// Stand-in for the MPAndroidChart 2.x chart library (not served here), with only the members the app
// calls: the charts keep the data they are given and draw it plainly, a polyline per line set
// and a bar per bar entry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends Chart<BarData> {

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // No values are drawn.
    public void setDrawValueAboveBar(boolean above) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null)
            return;
        float max = 0;
        for (BarDataSet set : mData.getDataSets()) {
            for (BarEntry e : set.getEntries())
                max = Math.max(max, e.getVal());
        }
        if (max <= 0)
            max = 1;
        // Bars stand from 0, each half as wide as its slot
        float slot = getWidth() / (span() + 1);
        for (BarDataSet set : mData.getDataSets()) {
            mPaint.setColor(set.getColor());
            for (BarEntry e : set.getEntries()) {
                if (!isVisible(e))
                    continue;
                float left = (e.getXIndex() - firstX()) * slot + slot / 4;
                canvas.drawRect(left, yPos(e.getVal(), 0, max), left + slot / 2, getHeight(), mPaint);
            }
        }
    }
}
