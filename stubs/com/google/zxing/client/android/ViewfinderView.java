package com.google.zxing.client.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Barcode Scanner viewfinder: dims the preview outside a centred square frame
 * and draws either a scan line in the frame or, after a decode, the decoded frame in it.
 */
public final class ViewfinderView extends View {

    private static final int MASK_COLOR = 0x60000000;
    private static final int LASER_COLOR = 0xffcc0000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap resultBitmap;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void drawViewfinder() {
        resultBitmap = null;
        invalidate();
    }

    public void drawResultBitmap(Bitmap barcode) {
        resultBitmap = barcode;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Sized from the view, not from CameraManager's framing rectangle as in zxing: a 480x800
        // view gives side 300, frame (90,250)-(390,550).
        int side = Math.min(width, height) * 5 / 8;
        Rect frame = new Rect((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);
        paint.setColor(MASK_COLOR);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);
        if (resultBitmap != null) {
            canvas.drawBitmap(resultBitmap, null, frame, paint);
        } else {
            // Static, unlike zxing's pulsing, self-redrawing laser.
            paint.setColor(LASER_COLOR);
            int middle = frame.centerY();
            canvas.drawRect(frame.left + 2, middle - 1, frame.right - 2, middle + 2, paint);
        }
    }
}
