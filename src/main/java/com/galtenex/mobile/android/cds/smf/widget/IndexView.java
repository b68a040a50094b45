/*
 * Draws a 3x3 grid of indicator bitmaps and highlights the cells whose digit indices come from a
 * string given to setPassword. init loads the normal and focused bitmaps. When a saved preference
 * differs from its default, it replaces the focused one with an image file from a skin path. Grid
 * positions are computed on the first onDraw, once the view has a size. setPassword marks point
 * statuses and schedules a redraw.
 */
package com.galtenex.mobile.android.cds.smf.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import strings.StringTable;

import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.utils.PreferenceHelper;

import java.util.ArrayList;

public class IndexView extends View {
    /**
     * Bitmap drawn for highlighted points; its size also sets the grid spacing in initPoint.
     */
    Bitmap bitmap_on;
    Bitmap bitmap_off;
    Context context;

    private ArrayList<Point> pointList;
    private ArrayList<Integer> selectIndex;

    Paint paint;
    Matrix matrix;
    /**
     * Stays true until the first onDraw has built the nine points.
     */
    private boolean isFirstCome = true;

    /**
     * One grid cell: the top-left pixel where its bitmap is drawn, its row-major index 0 to 8, and
     * a status that selects which bitmap onDraw uses.
     */
    static class Point {
        public static final int STATUS_OFF = 0;
        public static final int STATUS_ON = 0;
        public float X;
        public float Y;
        public int index;
        /**
         * Starts at -1, so every point is drawn with bitmap_off until setPassword marks it.
         */
        public int status = -1;

        static {
            StringTable.initClass(Point.class, 33);
        }

        @Override
        public String toString() {
            return StringTable.get(14802) + X + StringTable.get(14803) + Y;
        }
    }

    public IndexView(Context context) {
        super(context);
        init(context);
    }

    public IndexView(Context context, AttributeSet attrs,
                     int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public IndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    private void init(Context context) {
        this.context = context;
        paint = new Paint();
        matrix = new Matrix();

        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);

        bitmap_off = BitmapFactory.decodeResource(context.getResources(),R.drawable.patternindicator_grid_normal);
        bitmap_on = BitmapFactory.decodeResource(context.getResources(), R.drawable.patternindicator_grid_focused);

        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(context);
        // Reads a saved preference with a table default. Only when the stored value differs from
        // that default is bitmap_on replaced by an image loaded from the skin path.
        String element = preferenceHelper.getSavedData(StringTable.get(190), StringTable.get(191));
        if(!StringTable.get(191).equals(element)){
            preferenceHelper.getSavedData(StringTable.get(192), StringTable.get(193));
            bitmap_on = AndroidUtil.fileToBtimap1(AndroidUtil.getSkinPath(context,StringTable.get(194)));
        }
        pointList = new ArrayList<Point>();
        selectIndex = new ArrayList<Integer>();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The points are built here rather than in init because getWidth and getHeight return 0
        // before layout. They are never rebuilt, so a later size change keeps the first positions.
        if (isFirstCome) {
            initPoint();
            isFirstCome = false;
        }

        for (int i = 0; i < pointList.size(); i++) {
            Point point = pointList.get(i);
            if (point.status == Point.STATUS_ON) {
                canvas.drawBitmap(bitmap_on, point.X, point.Y, paint);
            } else {
                canvas.drawBitmap(bitmap_off, point.X, point.Y,
                        paint);
            }
        }
    }

    // 3x3 网格的九个点
    private void initPoint() {
        int w = getWidth();
        int h = getHeight();
        for (int i = 0; i < 9; i++) {
            Point point = new Point();
            // The step per column is a quarter of the width minus a quarter of the bitmap width.
            // For example, with w=400 and a 40px bitmap the step is 100-10=90, and i=5 gives
            // column 5%3+1=3, so X=270, and row 5/3+1=2.
            point.X = (i % 3 + 1) * (w / 4f - bitmap_on.getWidth() / 4f);
            point.Y = (i / 3 + 1) * (h / 4f - bitmap_on.getHeight() / 4f);
            point.index = i;
            pointList.add(point);
        }
    }

    /**
     * Only points already created by the first onDraw are marked. A call made before that finds
     * pointList empty, and the later-built points start at -1.
     */
    public void setPassword(String password) {
        selectIndex.clear();
        if (!TextUtils.isEmpty(password)) {
            char[] array = password.toCharArray();
            for (char c : array) {
                // Each character, joined with a table string, is parsed into one point index, so a
                // string such as "0" selects point 0.
                int i = Integer.parseInt(c + StringTable.get(195)) ;
                selectIndex.add(i);
            }

            for (Point point : pointList) {
                if (selectIndex.contains(point.index)) {
                    point.status = Point.STATUS_ON;
                } else {
                    point.status = -1;
                }
            }
        } else {
            for (Point point : pointList) {
                point.status = -1;
            }
        }

        // postInvalidate only schedules the redraw, so it can be called from threads other than
        // the UI thread.
        postInvalidate();
    }

    private int getCenter() {
        return bitmap_on.getWidth() / 2;
    }

    private int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
