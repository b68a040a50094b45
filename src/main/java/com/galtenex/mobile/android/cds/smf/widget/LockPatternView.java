/*
 * Draws a 3x3 grid of circles, turns a finger drag into an ordered list of distinct cells and
 * reports it through OnPatternListener. onTouchEvent feeds each touch point, batched history
 * included, into detectAndAddHit, which finds the cell under the point with cellAt, fills in a
 * skipped middle cell and appends through addCell. mPattern keeps the order and mDrawLookup marks
 * the same cells, so none is taken twice. onDraw reads both, plus mDisplayMode for the colour and
 * the last finger position for the trailing line, while patternToString and stringToPattern
 * convert patterns to and from the digit strings that the two verify methods compare.
 */
package com.galtenex.mobile.android.cds.smf.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.galtenex.mobile.android.cds.thirdcodepoc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 gesture lock. A drawn pattern is kept as a list of cells; as a password each cell is one
 * digit, row * 3 + column, in the order drawn (for example an L down the left column and along the
 * bottom is "03678"). The first entry is kept by verifyPasswordString and the second is compared
 * with it by verifyPasswordStringAgain.
 */
public class LockPatternView extends View {

    /**
     * Shortest password string that verifyPasswordString accepts; at one digit per cell, that is
     * four cells.
     */
    public static final int MIN_LOCK_PATTERN_SIZE = 4;

    public static class Cell {
        /**
         * All nine cells are built once here and of() hands out these shared instances, so two
         * Cells for the same position are the same object and == compares them; the private
         * constructor keeps other instances from being made.
         */
        private static final Cell[][] CELLS = new Cell[3][3];
        final int row;
        final int column;

        static {
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    CELLS[i][j] = new Cell(i, j);
                }
            }
        }

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /**
         * Rejects anything outside 0..2 on either axis, which is also what makes stringToPattern
         * throw on a character other than '0' to '8'.
         */
        public static Cell of(int row, int column) {
            if (row < 0 || row > 2 || column < 0 || column > 2) {
                throw new IllegalArgumentException("cell " + row + "," + column);
            }
            return CELLS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public String toString() {
            return "(" + row + "," + column + ")";
        }
    }

    public enum DisplayMode {
        Correct, Animate, Wrong
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    /**
     * Cells in the order drawn, with capacity 9 because a cell cannot repeat; mDrawLookup below
     * holds the same cells as a grid for constant-time used-cell checks and for drawing, and every
     * change keeps the two in step.
     */
    private final ArrayList<Cell> mPattern = new ArrayList<Cell>(9);
    private final boolean[][] mDrawLookup = new boolean[3][3];
    private DisplayMode mDisplayMode = DisplayMode.Correct;
    private OnPatternListener mListener;
    private boolean mTactileFeedback;
    private boolean mInProgress;
    /**
     * Last finger position, where onDraw ends the line from the last cell while mInProgress is
     * set.
     */
    private float mInProgressX = -1, mInProgressY = -1;
    /**
     * The first entry kept by verifyPasswordString; stays null until one is accepted.
     */
    private String mFirstPassword;
    /**
     * Height divided by width, from the aspect attribute, used by onMeasure when the height is not
     * fixed.
     */
    private float mAspect = 1f;
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LockPatternView);
            mAspect = a.getFloat(R.styleable.LockPatternView_aspect, 1f);
            a.recycle();
        }
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(4f);
        mPathPaint.setStyle(Paint.Style.STROKE);
        mPathPaint.setStrokeCap(Paint.Cap.ROUND);
        mPathPaint.setStrokeWidth(12f);
    }

    /** Digits row * 3 + column of each cell, in order. */
    public static String patternToString(List<Cell> pattern) {
        // A null list gives the empty string, which verifyPasswordString rejects as too short.
        if (pattern == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(pattern.size());
        for (Cell cell : pattern) {
            // For example cell (1,2) becomes '0' + 5, the character '5'.
            sb.append((char) ('0' + cell.row * 3 + cell.column));
        }
        return sb.toString();
    }

    public static List<Cell> stringToPattern(String string) {
        List<Cell> result = new ArrayList<Cell>();
        for (int i = 0; string != null && i < string.length(); i++) {
            // The reverse of patternToString: '5' gives n = 5, so row 5 / 3 = 1 and column 5 % 3 =
            // 2. A character outside '0' to '8' gives a row or column out of range and Cell.of
            // throws; a null string gives an empty list.
            int n = string.charAt(i) - '0';
            result.add(Cell.of(n / 3, n % 3));
        }
        return result;
    }

    public String getPassword() {
        return patternToString(mPattern);
    }

    /** Accepts a first entry of at least MIN_LOCK_PATTERN_SIZE cells and keeps it. */
    public boolean verifyPasswordString(String password) {
        // A shorter entry returns false and leaves any earlier kept entry in place.
        if (password == null || password.length() < MIN_LOCK_PATTERN_SIZE) {
            return false;
        }
        mFirstPassword = password;
        return true;
    }

    /** True when the second entry is the pattern kept by verifyPasswordString. */
    public boolean verifyPasswordStringAgain(String password) {
        // False while no first entry has been kept, and for a null second entry.
        return mFirstPassword != null && mFirstPassword.equals(password);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        mListener = listener;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        mTactileFeedback = enabled;
    }

    public void setDisplayMode(DisplayMode mode) {
        mDisplayMode = mode;
        invalidate();
    }

    public void setPattern(DisplayMode mode, List<Cell> pattern) {
        // resetPattern also sets the mode back to Correct, so the requested mode has to be applied
        // after the cells, which setDisplayMode does along with the redraw; no listener is called
        // here.
        resetPattern();
        for (Cell cell : pattern) {
            mPattern.add(cell);
            mDrawLookup[cell.row][cell.column] = true;
        }
        setDisplayMode(mode);
    }

    public void clearPattern() {
        resetPattern();
        invalidate();
    }

    private void resetPattern() {
        mPattern.clear();
        for (boolean[] row : mDrawLookup) {
            java.util.Arrays.fill(row, false);
        }
        // Does not invalidate, so callers that need a redraw do it themselves.
        mDisplayMode = DisplayMode.Correct;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // The height is derived from the width unless the parent fixed a nonzero height; a width
        // of 900 with aspect 1.5 gives a height of 1350.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY || height == 0) {
            height = (int) (width * mAspect);
        }
        setMeasuredDimension(width, height);
    }

    private float cellWidth() {
        // Each cell is a third of the width inside the padding; 900 wide with no padding gives
        // 300.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        return getPaddingLeft() + column * cellWidth() + cellWidth() / 2f;
    }

    private float centerY(int row) {
        return getPaddingTop() + row * cellHeight() + cellHeight() / 2f;
    }

    /** The cell whose hit circle (70% of the cell) holds the point, or null. */
    private Cell cellAt(float x, float y) {
        // 35% of the shorter cell side, so 300-pixel cells give a radius of 105; the diameter is
        // 70% of a cell, so circles of neighbouring cells never overlap and at most one cell
        // matches a point. onDraw rings use 30%, so the hit area is a little larger than the ring.
        float radius = Math.min(cellWidth(), cellHeight()) * 0.35f;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                float dx = x - centerX(column), dy = y - centerY(row);
                if (dx * dx + dy * dy <= radius * radius) {
                    return Cell.of(row, column);
                }
            }
        }
        return null;
    }

    /**
     * Adds the cell under the point. A jump over a cell on the straight line between the last cell
     * and this one (0 to 2, 0 to 8, ...) adds the cell passed over first, unless it is taken.
     */
    private void detectAndAddHit(float x, float y) {
        Cell cell = cellAt(x, y);
        // Points outside every hit circle, and cells already in the pattern, add nothing.
        if (cell == null || mDrawLookup[cell.row][cell.column]) {
            return;
        }
        if (!mPattern.isEmpty()) {
            Cell last = mPattern.get(mPattern.size() - 1);
            int dRow = cell.row - last.row, dColumn = cell.column - last.column;
            // Passes when each difference is 0 or 2 (both 0 cannot occur, since the cell is new):
            // 0 to 2 has dRow 0 and dColumn 2, giving the middle (0,1); 0 to 8 has both 2, giving
            // (1,1). A move such as (0,0) to (1,2) has dRow 1 and adds no middle cell.
            if (Math.abs(dRow) != 1 && Math.abs(dColumn) != 1) {
                Cell middle = Cell.of(last.row + dRow / 2, last.column + dColumn / 2);
                if (!mDrawLookup[middle.row][middle.column]) {
                    addCell(middle);
                }
            }
        }
        addCell(cell);
        // Haptic feedback fires once per call, so a filled-in middle cell and its endpoint share
        // one buzz.
        if (mTactileFeedback) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
    }

    private void addCell(Cell cell) {
        // The listener receives mPattern itself, so it sees later additions and clears made to
        // that list.
        mDrawLookup[cell.row][cell.column] = true;
        mPattern.add(cell);
        if (mListener != null) {
            mListener.onPatternCellAdded(mPattern);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view neither records nor consumes touches.
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new touch starts a fresh pattern and tells the listener the old one is
                // gone; onPatternStart follows here only when the touch-down lands on a cell,
                // otherwise moveTo raises it on the first cell reached.
                resetPattern();
                if (mListener != null) {
                    mListener.onPatternCleared();
                }
                detectAndAddHit(x, y);
                mInProgress = !mPattern.isEmpty();
                if (mInProgress && mListener != null) {
                    mListener.onPatternStart();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Batched intermediate points are replayed in order, so a fast swipe still hits
                // the cells it crossed between two events.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    moveTo(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                moveTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                // A release that never touched a cell reports nothing.
                if (!mPattern.isEmpty()) {
                    mInProgress = false;
                    if (mListener != null) {
                        mListener.onPatternDetected(mPattern);
                    }
                }
                break;
            // A cancelled gesture drops the pattern rather than reporting it.
            case MotionEvent.ACTION_CANCEL:
                mInProgress = false;
                resetPattern();
                if (mListener != null) {
                    mListener.onPatternCleared();
                }
                break;
            default:
                // Other actions are not consumed and do not move the trailing line.
                return false;
        }
        // Stored for every handled action, so onDraw ends the trailing line at the finger.
        mInProgressX = x;
        mInProgressY = y;
        invalidate();
        return true;
    }

    private void moveTo(float x, float y) {
        int before = mPattern.size();
        detectAndAddHit(x, y);
        // Raises onPatternStart only for the move that adds the first cell, which happens when the
        // gesture began between cells.
        if (before == 0 && !mPattern.isEmpty()) {
            mInProgress = true;
            if (mListener != null) {
                mListener.onPatternStart();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Wrong draws the used cells and lines in red; Correct and Animate share the blue.
        int color = mDisplayMode == DisplayMode.Wrong ? Color.RED : Color.rgb(0x33, 0xb5, 0xe5);
        float radius = Math.min(cellWidth(), cellHeight()) * 0.3f;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                boolean on = mDrawLookup[row][column];
                mCirclePaint.setColor(on ? color : Color.GRAY);
                canvas.drawCircle(centerX(column), centerY(row), radius, mCirclePaint);
                if (on) {
                    mPathPaint.setColor(color);
                    // With the round cap, the 12-pixel stroke draws the point as a dot at the
                    // centre of each used cell.
                    canvas.drawPoint(centerX(column), centerY(row), mPathPaint);
                }
            }
        }
        mPathPaint.setColor(color);
        // Joins consecutive cells in drawing order, so a pattern of n cells draws n - 1 segments.
        for (int i = 1; i < mPattern.size(); i++) {
            Cell a = mPattern.get(i - 1), b = mPattern.get(i);
            canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), mPathPaint);
        }
        // While the finger is still down, one more line runs from the last cell to the last touch
        // point.
        if (mInProgress && !mPattern.isEmpty()) {
            Cell last = mPattern.get(mPattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), mInProgressX, mInProgressY, mPathPaint);
        }
    }
}
