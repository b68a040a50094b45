/*
 * A TextView that builds its text from an ordered list of span models, one segment per model in
 * list order. Each ClickSpanModel becomes a coloured, clickable segment, and every other model
 * becomes plain text. Clicking a segment passes that segment's list index to the listener and then
 * rebuilds the whole text from the same list. LinkMovementMethod is installed so touches reach the
 * clickable spans.
 */
package com.galtenex.mobile.android.cds.smf.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import strings.StringTable;

import java.util.List;

public class SpanTextView extends TextView {
    private List<BaseSpanModel> spanModels;
    private SpanClickListener listener;

    public SpanTextView(Context context) {
        super(context);
    }

    public SpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The first segment replaces the current text and later ones are appended. An empty list
     * therefore leaves the previous text in place. The list and listener are kept so a click can
     * rebuild the text.
     */
    public void setText(List<BaseSpanModel> spanModels, SpanClickListener listener) {
        this.spanModels = spanModels;
        this.listener = listener;
        setClickable(true);
        setMovementMethod(LinkMovementMethod.getInstance());
        BaseSpanModel spanModel = null;
        SpannableString spanableInfo;
        for (int i = 0; i < spanModels.size(); i++) {
            spanModel = spanModels.get(i);
            if (spanModel instanceof ClickSpanModel) {
                spanableInfo = getClickableSpan(i, (ClickSpanModel) spanModel);

            } else {
                spanableInfo = getSpan(i, spanModel);
            }
            if (i == 0) {
                setText(spanableInfo);
            } else {
                append(spanableInfo);
            }
        }
    }


    /**
     * Both spans cover the whole segment. The list index i, not the model's id, is what a click
     * reports. Color.parseColor throws IllegalArgumentException if the table string is not a valid
     * colour.
     */
    private SpannableString getClickableSpan(int i, ClickSpanModel clickSpanModel) {
        SpannableString s = new SpannableString(clickSpanModel.getContent());
        int length = s.length();
        s.setSpan(new MyClickableSpan(i), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new ForegroundColorSpan(Color.parseColor(StringTable.getString(28796))), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    /**
     * Non-click models get a SpannableString with no spans attached.
     */
    private SpannableString getSpan(int i, BaseSpanModel spanModel) {
        SpannableString spanableInfo = new SpannableString(spanModel.getContent());
        int length = spanableInfo.length();
        return spanableInfo;
    }

    /**
     * Holds the segment's index in spanModels at the time the text was built.
     */
    class MyClickableSpan extends ClickableSpan implements View.OnClickListener {
        private int position;

        public MyClickableSpan(int position) {
            super();
            this.position = position;
        }

        /**
         * The rebuild runs after the callback and uses the same list object, so any changes the
         * listener made to the models appear in the new text.
         */
        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.OnClickListener(position);
            }
            setText(spanModels, listener);
        }
    }

    /**
     * Turns off underline drawing for any text it covers.
     */
    public class NoUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }

    /**
     * Interface definition for a callback to be invoked when a span is clicked.
     */
    public interface SpanClickListener {
        /**
         * 设置需要点击的span的点击响应补货
         */
        void OnClickListener(int spanPosition);
    }

    /**
     * content is the text shown for the segment.
     */
    public static class BaseSpanModel {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * setText reports the list position on click rather than this id.
     */
    public static class ClickSpanModel extends BaseSpanModel {
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

    }

    /**
     * Rendered as plain text through getSpan, like any non-click model.
     */
    public static class TextSpanModel extends BaseSpanModel {

    }
}
