// Stand-in for the MPAndroidChart 2.x chart library (not served here), with only the members the app
// calls: the charts keep the data they are given and draw it plainly, a polyline per line set
// and a bar per bar entry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends Chart<LineData> {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4);
    }

    // The y range always spans all values.
    public void setAutoScaleMinMaxEnabled(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null)
            return;
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (ILineDataSet set : mData.getDataSets()) {
            for (Entry e : set.getEntries()) {
                min = Math.min(min, e.getVal());
                max = Math.max(max, e.getVal());
            }
        }
        if (max <= min)
            max = min + 1;
        for (ILineDataSet set : mData.getDataSets()) {
            Path line = new Path();
            boolean started = false;
            for (Entry e : set.getEntries()) {
                if (!isVisible(e))
                    continue;
                if (started) {
                    line.lineTo(xPos(e), yPos(e.getVal(), min, max));
                } else {
                    line.moveTo(xPos(e), yPos(e.getVal(), min, max));
                    started = true;
                }
            }
            mPaint.setColor(set.getColor());
            canvas.drawPath(line, mPaint);
        }
    }
}
