/*
 * Puts a built-in header above the list rows, hidden by a negative top padding equal to its height
 * and revealed as the finger pulls down from the top. onTouchEvent turns the pull into one of four
 * states, and setState updates the header text, spinner and padding for each. Releasing past the
 * full header height enters REFRESHING and calls onRefresh, and the header stays open until
 * onRefreshComplete. Pull handling and onLoading both do nothing until a listener is set.
 */
package com.galtenex.mobile.android.cds.smf.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.thirdcodepoc.R;

import java.text.DateFormat;
import java.util.Date;

/**
 * ListView with pull-down refresh and load-more at the bottom. Its own refresh header is the
 * first header row, so a header the caller adds comes second. Pulling the header fully into view
 * and releasing calls onRefresh, until onRefreshComplete; coming to rest on the last row calls
 * onLoading.
 */
public class MyListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();

        void onLoading();
    }

    private static final int DONE = 0, PULL_TO_REFRESH = 1, RELEASE_TO_REFRESH = 2, REFRESHING = 3;
    /** The header moves a third of the finger's way. */
    private static final int RATIO = 3;

    private LinearLayout headView;
    private ProgressBar headProgress;
    private TextView tipsTextView;
    private TextView lastUpdatedTextView;
    private int headHeight;
    private int state = DONE;
    private int startY;
    private boolean recording;
    private OnRefreshListener refreshListener;

    public MyListView(Context context) {
        super(context);
        init(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        headView = new LinearLayout(context);
        headView.setGravity(Gravity.CENTER);
        headProgress = new ProgressBar(context);
        headProgress.setVisibility(View.GONE);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        tipsTextView = new TextView(context);
        tipsTextView.setText(R.string.pull_to_refresh);
        lastUpdatedTextView = new TextView(context);
        texts.addView(tipsTextView);
        texts.addView(lastUpdatedTextView);
        headView.addView(headProgress);
        headView.addView(texts);
        // measure(0, 0) asks for the unbounded size, giving the header's natural height before
        // layout; it is kept at least 1 so the pull threshold is never zero.
        headView.measure(0, 0);
        headHeight = Math.max(headView.getMeasuredHeight(), 1);
        // Negative top padding equal to the height pushes the content out of sight while the
        // header still occupies its row.
        headView.setPadding(0, -headHeight, 0, 0);
        // Not selectable, so taps on it do not trigger item clicks.
        addHeaderView(headView, null, false);
        setOnScrollListener(this);
    }

    public void setonRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void onRefreshComplete() {
        // Stamps the completion time in the default locale's date-time format, then closes the
        // header.
        lastUpdatedTextView.setText(getContext().getString(R.string.last_update) + " "
                + DateFormat.getDateTimeInstance().format(new Date()));
        setState(DONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshListener != null) {
            int y = (int) event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A pull only counts while the first row (the header) is visible; when the
                    // gesture starts lower, the move branch begins recording once the list reaches
                    // the top, measuring from that point.
                    recording = getFirstVisiblePosition() == 0;
                    startY = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!recording && getFirstVisiblePosition() == 0) {
                        recording = true;
                        startY = y;
                    }
                    if (recording && state != REFRESHING) {
                        // A third of the finger's travel: with a 150-pixel header, 300 pixels down
                        // gives 100, still PULL_TO_REFRESH with padding -50, and 450 pixels gives
                        // 150, RELEASE_TO_REFRESH with the header fully shown.
                        int pulled = (y - startY) / RATIO;
                        // Moving back up to or above the start closes the header again.
                        if (pulled <= 0) {
                            setState(DONE);
                        } else {
                            setState(pulled >= headHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
                            headView.setPadding(0, pulled - headHeight, 0, 0);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Release past the threshold starts the refresh and a shorter pull snaps shut;
                    // REFRESHING is left unchanged here, so the header stays open.
                    if (state == RELEASE_TO_REFRESH) {
                        setState(REFRESHING);
                        refreshListener.onRefresh();
                    } else if (state == PULL_TO_REFRESH) {
                        setState(DONE);
                    }
                    recording = false;
                    break;
            }
        }
        // The event always continues to ListView, so the list still scrolls as usual during the
        // pull.
        return super.onTouchEvent(event);
    }

    private void setState(int newState) {
        state = newState;
        headProgress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
        if (state == RELEASE_TO_REFRESH) {
            tipsTextView.setText(R.string.release_to_refresh);
        } else if (state == REFRESHING) {
            tipsTextView.setText(R.string.refreshing);
            // Zero padding holds the header fully open while the refresh runs; PULL_TO_REFRESH and
            // RELEASE_TO_REFRESH leave the padding to onTouchEvent.
            headView.setPadding(0, 0, 0, 0);
        } else {
            tipsTextView.setText(R.string.pull_to_refresh);
            if (state == DONE) {
                headView.setPadding(0, -headHeight, 0, 0);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires whenever scrolling comes to rest with the last row visible, so each stop at the
        // bottom calls onLoading again.
        if (scrollState == SCROLL_STATE_IDLE && refreshListener != null && getCount() > 0
                && getLastVisiblePosition() == getCount() - 1) {
            refreshListener.onLoading();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
