/*
 * Stand-in of MPAndroidChart (com.github.mikephil.charting) for this project: the library is not
 * served. The chart views keep the data and settings they are given and draw nothing more than a
 * plain view; this one is the chart's description text.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
