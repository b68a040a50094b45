/*
 * Makes picture captchas from one shared instance. Each getBitmap picks four random characters and
 * draws them with random colour, weight, skew and offset, adds four random lines, and records the
 * code. getCode reports the code of the last picture, so every caller shares that one recorded
 * code.
 */
package com.galtenex.mobile.android.cds.smf.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Picture captcha. getBitmap draws a new random code of four characters over noise lines;
 * getCode gives that code in lower case, as the forms compare it with the lowercased input.
 */
public class Code {

    private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
    private static final int WIDTH = 120, HEIGHT = 48, CODE_LENGTH = 4, LINE_NUMBER = 4, FONT_SIZE = 30;

    private static Code instance;

    private final Random random = new Random();
    private String code;

    public static synchronized Code getInstance() {
        if (instance == null) {
            instance = new Code();
        }
        return instance;
    }

    public Bitmap getBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(0xdd, 0xdd, 0xdd));
        StringBuilder sb = new StringBuilder();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(FONT_SIZE);
        // step is 120 / 5 = 24, so character i is drawn at 12 + 24i plus 0 to 11 pixels; the last,
        // i = 3, lands between 84 and 95, inside the 120-pixel width.
        int step = WIDTH / (CODE_LENGTH + 1);
        for (int i = 0; i < CODE_LENGTH; i++) {
            char c = CHARS[random.nextInt(CHARS.length)];
            sb.append(c);
            paint.setColor(randomColor());
            paint.setFakeBoldText(random.nextBoolean());
            // Skew is one of -0.5 to 0.5 in steps of 0.1.
            paint.setTextSkewX(random.nextInt(11) / 10f - 0.5f);
            // The baseline is 24 + 10 + 0..11 - 6, that is 28 to 39 of the 48-pixel height.
            canvas.drawText(String.valueOf(c), step / 2 + i * step + random.nextInt(step / 2),
                    HEIGHT / 2 + FONT_SIZE / 3 + random.nextInt(HEIGHT / 4) - HEIGHT / 8, paint);
        }
        Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
        line.setStrokeWidth(2);
        for (int i = 0; i < LINE_NUMBER; i++) {
            line.setColor(randomColor());
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT),
                    random.nextInt(WIDTH), random.nextInt(HEIGHT), line);
        }
        code = sb.toString();
        return bitmap;
    }

    /** The code of the last bitmap, lower case; null before the first getBitmap. */
    public String getCode() {
        return code == null ? null : code.toLowerCase();
    }

    private int randomColor() {
        // Each channel stays below 160, darker than the 0xdd grey background, so text and lines
        // stand out.
        return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
    }
}
