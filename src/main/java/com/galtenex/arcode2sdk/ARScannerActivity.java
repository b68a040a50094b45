/*
 * Drives the scanning overlay of an AR code scanner screen from the engine's state. setupViews
 * looks up the text and image views and sets their first visibility, and onFrame depends on it
 * having run first. For each camera frame, onFrame keeps only the frame's row count and releases
 * the frame. On the UI thread it then reads arEngine's state and uses it to pick a message, a
 * color and which one of three colored guide views to show. In the tracking state it places a
 * label beside the code, using the engine's corner positions.
 */
package com.galtenex.arcode2sdk;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import strings.StringTable;

import org.opencv.core.Mat;

/**
 * The views belong to this instance and point at the views of this activity, set when it runs
 * setupViews.
 */
public class ARScannerActivity extends ArScanBaseActivity {
    private TextView scanningStateText;
    /**
     * Shown by setupViews and hidden on the first mode change; nothing shows it again after that.
     */
    private ImageView box50White;
    /**
     * The three 80 boxes are used only when the engine is not in corner mode, in the
     * visibilityMatrix column order red, green, white.
     */
    private ImageView box80White;
    private ImageView box80Green;
    private ImageView box80Red;
    /**
     * The three corner views are used only in corner mode, in the same red, green, white column
     * order.
     */
    private ImageView cornersWhite;
    private ImageView cornersGreen;
    private ImageView cornersRed;

    /**
     * Hidden at the start of every update and shown only while tracking, with exactly eight
     * position values.
     */
    private TextView thirdPartyIdText;

    /**
     * Indexed by the engine state, 0 to 10; states 1, 2 and 6 share the hold-steady message.
     */
    private static final int[] stateMessages = new int[]{R.string.SCANNING, R.string.HOLD_STEADY,
            R.string.HOLD_STEADY, R.string.MOVE_NEARER, R.string.MOVE_FURTHER, R.string.TOO_MUCH_TILT,
            R.string.HOLD_STEADY, R.string.NON_AR_CODE, R.string.ANALYZING, R.string.CONNECTING,
            R.string.TRACKING};
    /**
     * Parallel to stateMessages: states 0 and 10 are white, 3 to 5 red, 7 black and the rest
     * green.
     */
    private static final int[] stateColors = new int[]{Color.rgb(255, 255, 255), Color.rgb(0, 255, 0),
            Color.rgb(0, 255, 0), Color.rgb(255, 0, 0), Color.rgb(255, 0, 0), Color.rgb(255, 0, 0),
            Color.rgb(0, 255, 0), Color.rgb(0, 0, 0), Color.rgb(0, 255, 0), Color.rgb(0, 255, 0),
            Color.rgb(255, 255, 255)};
    /**
     * One row per state, with columns red, green and white, and exactly one visible per row: for
     * example, state 4 shows red, state 8 green and state 10 white.
     */
    private static final int[][] visibilityMatrix = new int[][] {
            {View.INVISIBLE, View.INVISIBLE, View.VISIBLE},   //0
            {View.INVISIBLE, View.VISIBLE, View.INVISIBLE},   //1
            {View.INVISIBLE, View.VISIBLE, View.INVISIBLE},   //2
            {View.VISIBLE, View.INVISIBLE, View.INVISIBLE},   //3
            {View.VISIBLE, View.INVISIBLE, View.INVISIBLE},   //4
            {View.VISIBLE, View.INVISIBLE, View.INVISIBLE},   //5
            {View.INVISIBLE, View.VISIBLE, View.INVISIBLE},   //6
            {View.INVISIBLE, View.INVISIBLE, View.VISIBLE},   //7
            {View.INVISIBLE, View.VISIBLE, View.INVISIBLE},   //8
            {View.INVISIBLE, View.VISIBLE, View.INVISIBLE},   //9
            {View.INVISIBLE, View.INVISIBLE, View.VISIBLE},   //10
    };

    /**
     * Starts true to match the white corners that setupViews shows, so a first frame in corner
     * mode skips the hide-all step and leaves box50White visible.
     */
    private boolean cornerMode = true;

    @Override
    protected void setupViews() {
        // Each id must name a view of the cast type in the layout; a missing id gives null, and
        // the setVisibility calls below would then throw.
        scanningStateText = (TextView) findViewById(R.id.scanning_state);
        box50White = (ImageView) findViewById(R.id.scanning_box_50_white);
        box80White = (ImageView) findViewById(R.id.scanning_box_80_white);
        box80Green = (ImageView) findViewById(R.id.scanning_box_80_green);
        box80Red = (ImageView) findViewById(R.id.scanning_box_80_red);
        cornersWhite = (ImageView) findViewById(R.id.scanning_corners_16_white);
        cornersGreen = (ImageView) findViewById(R.id.scanning_corners_16_green);
        cornersRed = (ImageView) findViewById(R.id.scanning_corners_16_red);
        thirdPartyIdText = (TextView) findViewById(R.id.textView_3rdPartyId);

        // Set initial visibility
        box50White.setVisibility(View.VISIBLE);
        box80White.setVisibility(View.INVISIBLE);
        box80Green.setVisibility(View.INVISIBLE);
        box80Red.setVisibility(View.INVISIBLE);
        cornersWhite.setVisibility(View.VISIBLE);
        cornersGreen.setVisibility(View.INVISIBLE);
        cornersRed.setVisibility(View.INVISIBLE);
        thirdPartyIdText.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onFrame(final Mat frame) {
        // Read before release() because only this number is carried into the UI task.
        final int screenWidth = frame.rows();
        frame.release();
        // The Runnable reads the engine state when it runs on the UI thread, not when the frame
        // arrived.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int currentState = arEngine.getState();
                // A state outside 0 to 10 throws ArrayIndexOutOfBoundsException here, since all
                // three tables have 11 rows.
                scanningStateText.setText(stateMessages[currentState]);
                scanningStateText.setTextColor(stateColors[currentState]);

                // On a mode change, the 50 box, all 80 box views and all corner views are hidden
                // before the table sets the current set.
                if (cornerMode != arEngine.isCornerMode()) {
                    cornerMode = arEngine.isCornerMode();
                    box50White.setVisibility(View.INVISIBLE);
                    box80Red.setVisibility(View.INVISIBLE);
                    box80Green.setVisibility(View.INVISIBLE);
                    box80White.setVisibility(View.INVISIBLE);
                    cornersRed.setVisibility(View.INVISIBLE);
                    cornersGreen.setVisibility(View.INVISIBLE);
                    cornersWhite.setVisibility(View.INVISIBLE);
                }

                // Only the active set is updated; the other set stays hidden because the
                // mode-change block hid it.
                if (cornerMode) {
                    cornersRed.setVisibility(visibilityMatrix[currentState][0]);
                    cornersGreen.setVisibility(visibilityMatrix[currentState][1]);
                    cornersWhite.setVisibility(visibilityMatrix[currentState][2]);
                } else {
                    box80Red.setVisibility(visibilityMatrix[currentState][0]);
                    box80Green.setVisibility(visibilityMatrix[currentState][1]);
                    box80White.setVisibility(visibilityMatrix[currentState][2]);
                }

                // Hiding the label every frame makes it disappear as soon as tracking stops or the
                // positions don't split into eight parts.
                thirdPartyIdText.setVisibility(View.INVISIBLE);

                // state 10: tracking
                if (currentState == 10) {

                    // Parse code position
                    String positionsStr = arEngine.getPositions();
                    if (positionsStr != null) {
                        // Expects x and y for each of four corners, which is eight tokens; any
                        // other count leaves the label hidden.
                        String[] position_s = positionsStr.split(StringTable.get(11926));
                        if (position_s.length == 8) {
                            int iX, iY;
                            // Minimums start at Integer.MAX_VALUE and maximums at 0. For example, corners
                            // (100,200), (300,200), (300,400) and (100,400) give x 100..300 and y
                            // 200..400.
                            int min_x = Integer.MAX_VALUE, max_x = 0, min_y = Integer.MAX_VALUE, max_y = 0;
                            for (int i = 0; i < 8; i += 2) {
                                // A token that isn't an integer makes Integer.valueOf throw
                                // NumberFormatException out of run().
                                iX = Integer.valueOf(position_s[i]);
                                min_x = Math.min(min_x, iX);
                                max_x = Math.max(max_x, iX);
                                iY = Integer.valueOf(position_s[i + 1]);
                                min_y = Math.min(min_y, iY);
                                max_y = Math.max(max_y, iY);
                            }

                            // Label position from the bounding box of the code corners, axes swapped
                            int x = screenWidth - max_y - (max_y - min_y) / 2;
                            int y = max_x + (max_x - min_x) / 2;
                            thirdPartyIdText.setVisibility(View.VISIBLE);
                            thirdPartyIdText.setX(x);
                            thirdPartyIdText.setY(y);

                            String thirdPartyId = arEngine.getThirdPartyId();
                            // A null or empty id falls back to a fixed string from StringTable.
                            if (thirdPartyId != null && !thirdPartyId.isEmpty()) {
                                thirdPartyIdText.setText(thirdPartyId);
                            } else {
                                thirdPartyIdText.setText(StringTable.get(11927));
                            }
                        }
                    }
                }
            }
        });
    }
}
