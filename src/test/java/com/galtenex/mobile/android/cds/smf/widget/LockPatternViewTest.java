/*
 * Drives LockPatternView with synthetic touch events on a 300x300 layout, so each of the 3x3 cells
 * is 100 px square. The listener records getPassword and a copy of the cell list each time a
 * pattern is detected. draw sends a down on the first cell, moves through the rest and lifts on
 * the last, then returns the newest recorded password. The test config uses a plain Application,
 * so the app's own application class does not start.
 */
package com.galtenex.mobile.android.cds.smf.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.MotionEvent;
import android.view.View;

import com.galtenex.mobile.android.cds.smf.widget.LockPatternView.Cell;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The pattern lock as LocusSetActivity and LocusLoginActivity use it: a pattern drawn on the
 * view, read back with getPassword when the listener reports it, checked with
 * verifyPasswordString and confirmed with verifyPasswordStringAgain.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LockPatternViewTest {

    private LockPatternView lpv;
    /**
     * One entry per detected pattern, in order.
     */
    private final List<String> detected = new ArrayList<>();
    private final List<List<Cell>> patterns = new ArrayList<>();

    @Before
    public void setUp() {
        // Measuring and laying out at 300x300 gives the view its cell size before any touch
        // arrives.
        lpv = new LockPatternView(RuntimeEnvironment.getApplication());
        lpv.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        lpv.layout(0, 0, 300, 300);
        lpv.setOnPatternListener(new LockPatternView.OnPatternListener() {
            public void onPatternStart() {
            }

            public void onPatternCleared() {
            }

            public void onPatternCellAdded(List<Cell> pattern) {
            }

            public void onPatternDetected(List<Cell> pattern) {
                detected.add(lpv.getPassword());
                // Keeps a copy, so the recorded pattern does not depend on what the view later
                // does with the list it passed in.
                patterns.add(new ArrayList<>(pattern));
            }
        });
    }

    /** Draws through the given cells' centres (each cell is 100 px square). */
    private String draw(int... cells) {
        for (int i = 0; i < cells.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            send(action, cells[i]);
        }
        // Lifting at the last cell ends the pattern and fires onPatternDetected; without it
        // nothing would be recorded, and the get below would throw.
        send(MotionEvent.ACTION_UP, cells[cells.length - 1]);
        return detected.get(detected.size() - 1);
    }

    private void send(int action, int cell) {
        // Maps a cell index to its centre: cell 5 gives x = 5 % 3 * 100 + 50 = 250 and y = 5 / 3 *
        // 100 + 50 = 150.
        MotionEvent e = MotionEvent.obtain(0, 0, action, cell % 3 * 100 + 50, cell / 3 * 100 + 50, 0);
        lpv.onTouchEvent(e);
        e.recycle();
    }

    @Test
    public void drawnPatternBecomesTheStoredStringAndBack() {
        String pwd = draw(0, 3, 6, 7, 8);
        // The password is the cell indices written as digits, in drawing order.
        assertEquals("03678", pwd);
        List<Cell> drawn = patterns.get(0);
        assertEquals(drawn, LockPatternView.stringToPattern(pwd));
        // The third cell, 6, sits in row 2, column 0.
        assertEquals(2, drawn.get(2).getRow());
        assertEquals(0, drawn.get(2).getColumn());
        // A jump over an untouched cell takes that cell in on the way.
        assertEquals("0124", draw(0, 2, 4));
    }

    @Test
    public void secondEntryMustRepeatTheFirst() {
        // The first entry, 0125, is stored; verifyPasswordStringAgain then compares later entries
        // against it, so 0124 fails and 0125 passes.
        assertTrue(lpv.verifyPasswordString(draw(0, 1, 2, 5)));
        lpv.clearPattern();
        assertFalse(lpv.verifyPasswordStringAgain(draw(0, 1, 2, 4)));
        assertTrue(lpv.verifyPasswordStringAgain(draw(0, 1, 2, 5)));
    }

    @Test
    public void patternShorterThanTheMinimumIsRefused() {
        String pwd = draw(4, 5, 8);
        // 458 has three cells, fewer than the minimum, and both checks refuse it.
        assertTrue(pwd.length() < LockPatternView.MIN_LOCK_PATTERN_SIZE);
        assertFalse(lpv.verifyPasswordString(pwd));
        assertFalse(lpv.verifyPasswordStringAgain(pwd));
    }
}
