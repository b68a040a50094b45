/*
 * Moves a scrolling child down or up with the finger's pull to reveal a head bar above it or a
 * foot bar below it. dispatchTouchEvent sees every event before the children, grows pullDownY or
 * pullUpY while the child is at its top or bottom, and cancels the child's own handling once a
 * pull starts. release then picks the next state, and onLayout places head, content and foot at
 * the combined offset. changeState keeps texts and spinners in step with the state, and the finish
 * methods hold DONE for RESULT_SHOWN_MS on the main thread before returning to INIT.
 */
package com.galtenex.mobile.android.cds.smf.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.thirdcodepoc.R;

/**
 * Pull down to refresh, pull up to load more, around one scrolling child. With one child it adds
 * its own head and foot; with three the first and last are the head and foot. A pull past the
 * head's (foot's) height and release calls onRefresh (onLoadMore); the caller ends it with
 * refreshFinish (loadmoreFinish) and SUCCEED or FAIL, after which the result shows for a moment,
 * the view goes back and OnRefreshDown (OnLoadDown) is called.
 */
public class PullToRefreshLayout extends RelativeLayout {

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);

        void OnRefreshDown();

        void OnLoadDown();
    }

    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    /**
     * INIT covers both an idle view and a pull short of either threshold; DONE blocks new pulls
     * while a result is shown.
     */
    private static final int INIT = 0, RELEASE_TO_REFRESH = 1, REFRESHING = 2, RELEASE_TO_LOAD = 3, LOADING = 4, DONE = 5;
    /** The content moves half the finger's way. */
    private static final float RADIO = 2f;
    private static final long RESULT_SHOWN_MS = 800;

    /**
     * Main-looper handler, so the delayed reset after a finish runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int state = INIT;
    private OnRefreshListener listener;
    private View refreshView, pullableView, loadmoreView;
    private TextView refreshStateText, loadStateText;
    private ProgressBar refreshProgress, loadProgress;
    /**
     * pullDownY stays zero or positive and pullUpY zero or negative, and the move handling starts
     * one only while the other is zero; their sum is the content offset in onLayout. lastY is the
     * previous event's y.
     */
    private float pullDownY, pullUpY, lastY;
    /**
     * Set once a move has shifted the content in this gesture; every later move of the gesture
     * then reaches the children as a cancel.
     */
    private boolean pulling;

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With three or more children the first and third are head and foot, with texts looked up
        // by id, and the spinner fields stay null, which show() tolerates. With two children
        // nothing is assigned and the layout behaves as a plain RelativeLayout.
        if (getChildCount() >= 3) {
            refreshView = getChildAt(0);
            pullableView = getChildAt(1);
            loadmoreView = getChildAt(2);
            refreshStateText = (TextView) refreshView.findViewById(R.id.state_tv);
            loadStateText = (TextView) loadmoreView.findViewById(R.id.loadstate_tv);
        } else if (getChildCount() == 1) {
            pullableView = getChildAt(0);
            refreshProgress = new ProgressBar(getContext());
            refreshStateText = new TextView(getContext());
            refreshView = bar(refreshProgress, refreshStateText);
            loadProgress = new ProgressBar(getContext());
            loadStateText = new TextView(getContext());
            loadmoreView = bar(loadProgress, loadStateText);
            // Head goes before the content at index 0 and the foot after it, matching the order of
            // the three-child case.
            addView(refreshView, 0);
            addView(loadmoreView);
        }
        changeState(INIT);
    }

    private LinearLayout bar(ProgressBar progress, TextView text) {
        LinearLayout bar = new LinearLayout(getContext());
        bar.setGravity(Gravity.CENTER);
        // 12 dp in pixels; at density 2 that is 24 pixels of padding and a 48-pixel square
        // spinner.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        bar.setPadding(0, pad, 0, pad);
        bar.addView(progress, new LinearLayout.LayoutParams(pad * 2, pad * 2));
        bar.addView(text);
        bar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return bar;
    }

    public void refreshFinish(int refreshResult) {
        // Ignored unless a refresh is running, so a late or repeated call does nothing.
        if (state != REFRESHING) {
            return;
        }
        setText(refreshStateText, refreshResult == SUCCEED ? R.string.refresh_succeed : R.string.refresh_fail);
        // Set directly rather than through changeState so the result text stays; DONE also makes
        // moves pull nothing until the reset.
        state = DONE;
        show(refreshProgress, false);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After the delay the head closes, the texts reset and the listener hears the
                // refresh is over.
                pullDownY = 0;
                changeState(INIT);
                requestLayout();
                if (listener != null) {
                    listener.OnRefreshDown();
                }
            }
        }, RESULT_SHOWN_MS);
    }

    public void loadmoreFinish(int refreshResult) {
        // Mirror of refreshFinish for the foot: only from LOADING, result text, DONE, then pullUpY
        // back to 0 after the delay.
        if (state != LOADING) {
            return;
        }
        setText(loadStateText, refreshResult == SUCCEED ? R.string.load_succeed : R.string.load_fail);
        state = DONE;
        show(loadProgress, false);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pullUpY = 0;
                changeState(INIT);
                requestLayout();
                if (listener != null) {
                    listener.OnLoadDown();
                }
            }
        }, RESULT_SHOWN_MS);
    }

    private void changeState(int to) {
        state = to;
        // Each spinner is visible only in its own running state and INVISIBLE rather than GONE
        // otherwise, so the bars keep their measured height.
        show(refreshProgress, to == REFRESHING);
        show(loadProgress, to == LOADING);
        // Only INIT resets both texts; every other state changes the text of its own bar.
        if (to == INIT) {
            setText(refreshStateText, R.string.pull_to_refresh);
            setText(loadStateText, R.string.pullup_to_load);
        } else if (to == RELEASE_TO_REFRESH) {
            setText(refreshStateText, R.string.release_to_refresh);
        } else if (to == REFRESHING) {
            setText(refreshStateText, R.string.refreshing);
        } else if (to == RELEASE_TO_LOAD) {
            setText(loadStateText, R.string.release_to_load);
        } else if (to == LOADING) {
            setText(loadStateText, R.string.loading);
        }
    }

    private static void setText(TextView view, int resId) {
        if (view != null) {
            view.setText(resId);
        }
    }

    private static void show(View view, boolean shown) {
        if (view != null) {
            view.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private boolean canPullDown() {
        // canScrollVertically(-1) false means the child is at its top, so a downward pull reveals
        // the head.
        return pullableView != null && !pullableView.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        // An empty adapter view cannot scroll either way and would otherwise always count as at
        // the bottom; it is refused here.
        if (pullableView == null || (pullableView instanceof AdapterView
                && ((AdapterView<?>) pullableView).getCount() == 0)) {
            return false;
        }
        return !pullableView.canScrollVertically(1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Without a head, as in the two-child case, events pass straight through.
        if (refreshView == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Half the finger's movement since the last event; 100 pixels down adds 50 to
                // pullDownY.
                float dy = (ev.getY() - lastY) / RADIO;
                lastY = ev.getY();
                // While a result is showing, moves still update lastY but pull nothing.
                if (state == DONE) {
                    break;
                }
                // An open head keeps taking moves in both directions until it closes; a new
                // downward pull needs the child at its top, no foot pulled and no load running.
                if (pullDownY > 0 || (dy > 0 && pullUpY == 0 && state != LOADING && canPullDown())) {
                    pullDownY = Math.max(0, Math.min(pullDownY + dy, getMeasuredHeight()));
                    pulling = true;
                    // Only these two states flip on the threshold; while REFRESHING the head can
                    // be dragged without a state change.
                    if (state == INIT || state == RELEASE_TO_REFRESH) {
                        // With a 120-pixel head, pullDownY 130 gives RELEASE_TO_REFRESH and moving
                        // back to 100 returns to INIT.
                        changeState(pullDownY >= refreshView.getMeasuredHeight() ? RELEASE_TO_REFRESH : INIT);
                    }
                } else if (pullUpY < 0 || (dy < 0 && pullDownY == 0 && state != REFRESHING && canPullUp())) {
                    // The foot mirrors the head with negative values: pullUpY stays between minus
                    // this layout's height and 0, and a pull counts once its size reaches the
                    // foot's height.
                    pullUpY = Math.min(0, Math.max(pullUpY + dy, -getMeasuredHeight()));
                    pulling = true;
                    if (state == INIT || state == RELEASE_TO_LOAD) {
                        changeState(-pullUpY >= loadmoreView.getMeasuredHeight() ? RELEASE_TO_LOAD : INIT);
                    }
                }
                if (pulling) {
                    requestLayout();
                    // Turning the move into a cancel makes the child drop its press or scroll, so
                    // the content does not scroll under the pull.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                break;
        }
        // Children always see the event, rewritten or not, and returning true keeps the whole
        // gesture coming to this layout.
        super.dispatchTouchEvent(ev);
        return true;
    }

    private void release() {
        // Past the threshold the bar snaps to exactly its own height and stays open while the
        // listener works.
        if (state == RELEASE_TO_REFRESH) {
            changeState(REFRESHING);
            pullDownY = refreshView.getMeasuredHeight();
            if (listener != null) {
                listener.onRefresh(this);
            }
        } else if (state == RELEASE_TO_LOAD) {
            changeState(LOADING);
            pullUpY = -loadmoreView.getMeasuredHeight();
            if (listener != null) {
                listener.onLoadMore(this);
            }
        } else if (state == REFRESHING) {
            // A head dragged further during a refresh springs back to its height; a shorter one
            // stays where it is.
            pullDownY = Math.min(pullDownY, refreshView.getMeasuredHeight());
        } else if (state == LOADING) {
            pullUpY = Math.max(pullUpY, -loadmoreView.getMeasuredHeight());
        } else if (state == INIT) {
            pullDownY = 0;
            pullUpY = 0;
        }
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (refreshView == null) {
            super.onLayout(changed, l, t, r, b);
            return;
        }
        // One of the two is normally zero, so the offset is how far the content is pushed down
        // (positive) or up (negative).
        int offset = (int) (pullDownY + pullUpY);
        int width = r - l;
        int contentHeight = pullableView.getMeasuredHeight();
        // The head sits directly above the content and the foot directly below; with a 150-pixel
        // head and offset 120, the head spans -30 to 120 and the content starts at 120. Sizes come
        // from RelativeLayout's own measuring, which is not overridden.
        refreshView.layout(0, offset - refreshView.getMeasuredHeight(), width, offset);
        pullableView.layout(0, offset, width, offset + contentHeight);
        loadmoreView.layout(0, offset + contentHeight, width,
                offset + contentHeight + loadmoreView.getMeasuredHeight());
    }
}
