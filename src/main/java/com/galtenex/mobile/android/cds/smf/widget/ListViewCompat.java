/*
 * A ListView that, on each touch-down, finds the row under the finger and takes the SlideView from
 * that row's TwoFragment.MessageItem. It then forwards that event and every later one to the
 * SlideView before normal ListView handling, which lets one row slide while the list still scrolls
 * and clicks. shrinkListItem closes a visible row's SlideView.
 */
package com.galtenex.mobile.android.cds.smf.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import strings.StringTable;

import com.galtenex.mobile.android.cds.smf.fragment.TwoFragment;

/**
 * 专门提供给TwoFragment使用的ListView
 * 先知道点击了第几个item，然后通过getItemAtPosition获得该item对应的SlideView。
 */
public class ListViewCompat extends ListView {
    private static final String TAG = null;
    int currentPosition = -1;
    /**
     * Last SlideView found on a touch-down. It is kept across gestures and replaced only when a
     * later touch-down hits a row.
     */
    private SlideView mFocusedItemView;

    static {
        StringTable.initClass(ListViewCompat.class, 697);
    }

    public ListViewCompat(Context context) {
        super(context);
    }

    public ListViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewCompat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * getChildAt counts visible children, so position is relative to the first visible row, not
     * the adapter position. A child that is not a SlideView is reported and ignored.
     */
    public void shrinkListItem(int position) {
        View item = getChildAt(position);

        if (item != null) {
            try {
                ((SlideView) item).shrink();
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
    }

    //重写ListView的onTouchEvent方法：先判断点击的点在哪个item上，
    //再把触摸事件同时交给该item的SlideView处理
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        String focusedPrefix = StringTable.get(906);
        int Action = event.getAction();
        if (Action == MotionEvent.ACTION_DOWN) {
            // Yields -1 when the point is over no row, for example below the last item, and then
            // the previous focused view stays in use.
            int window = pointToPosition(x, y);
            String positionMessage = StringTable.get(907) + window;
            String logTag = StringTable.get(908);
            Log.d(logTag, positionMessage);
            if (window != -1) {
                try {
                    // The adapter item must be a TwoFragment.MessageItem. Any failure here is
                    // printed and leaves mFocusedItemView unchanged.
                    mFocusedItemView = ((TwoFragment.MessageItem) getItemAtPosition(window)).slideView;
                    Log.d(logTag, focusedPrefix + mFocusedItemView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Every action, including moves and the final up, reaches the SlideView, not only the
        // touch-down.
        if (mFocusedItemView != null) {
            mFocusedItemView.onRequireTouchEvent(event);
        }
        // The ListView still handles the event itself, so scrolling and item clicks keep working.
        return super.onTouchEvent(event);
    }
}
