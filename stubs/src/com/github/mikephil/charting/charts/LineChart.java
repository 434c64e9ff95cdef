/*
 * Stand-in of MPAndroidChart (com.github.mikephil.charting) for this project: the library is not
 * served. The chart views keep the data and settings they are given and draw nothing more than a
 * plain view; this one is the line chart.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.LineData;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
