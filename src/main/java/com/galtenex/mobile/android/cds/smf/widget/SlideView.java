package com.galtenex.mobile.android.cds.smf.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.galtenex.mobile.android.cds.thirdcodepoc.R;

/**
 * A list row that slides left to show its action area (R.id.holder) at its right end. The list
 * hands it the touch events of a gesture (onRequireTouchEvent); a release past three quarters of
 * the area leaves it open, else it closes. shrink() closes it.
 */
public class SlideView extends LinearLayout {

    private static final int HOLDER_UNIT_DP = 70;
    /** A move counts as a slide only when it is at least twice as wide as it is high. */
    private static final int TAN = 2;

    private final Scroller scroller;
    private final LinearLayout viewContent;
    private final int holderWidth;
    private int lastX, lastY;

    public SlideView(Context context) {
        this(context, 1);
    }

    /** holderUnits: the width of the action area, in units of 70 dp. */
    public SlideView(Context context, int holderUnits) {
        super(context);
        scroller = new Scroller(context);
        setOrientation(LinearLayout.HORIZONTAL);
        View.inflate(context, R.layout.slide_view_merge, this);
        viewContent = (LinearLayout) findViewById(R.id.view_content);
        holderWidth = Math.round(holderUnits * HOLDER_UNIT_DP * getResources().getDisplayMetrics().density);
        View holder = findViewById(R.id.holder);
        ViewGroup.LayoutParams lp = holder.getLayoutParams();
        lp.width = holderWidth;
        holder.setLayoutParams(lp);
    }

    public void setContentView(View view) {
        viewContent.addView(view, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void shrink() {
        if (getScrollX() != 0) {
            smoothScrollTo(0);
        }
    }

    public void onRequireTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int scrollX = getScrollX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = x - lastX;
                int deltaY = y - lastY;
                if (Math.abs(deltaX) < Math.abs(deltaY) * TAN) {
                    break;
                }
                scrollTo(Math.max(0, Math.min(scrollX - deltaX, holderWidth)), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                smoothScrollTo(scrollX - holderWidth * 0.75 > 0 ? holderWidth : 0);
                break;
        }
        lastX = x;
        lastY = y;
    }

    private void smoothScrollTo(int destX) {
        int scrollX = getScrollX();
        scroller.startScroll(scrollX, 0, destX - scrollX, 0, Math.abs(destX - scrollX) * 3);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }
}
