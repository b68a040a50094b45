/*
 * A GridView whose height is measured against an effectively unlimited AT_MOST limit, so it grows
 * to fit all its rows instead of scrolling.
 */
package com.galtenex.mobile.android.cds.smf.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class NoScrollGridView extends GridView {

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // MAX_VALUE >> 2 is the largest size that fits a MeasureSpec, whose top two bits hold the
    // mode.
    int expandSpec=View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2,
            View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
