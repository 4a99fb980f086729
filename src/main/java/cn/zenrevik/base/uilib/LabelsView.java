/*
 * Lays out text labels left to right and wraps them onto new lines, with a fixed gap between
 * labels and between lines. setLabels rebuilds one single-line TextView per string, tags each view
 * with its index, and keeps the strings in labels so a click can report both. onMeasure and
 * onLayout walk the children with the same wrapping rule, so the lines counted in measuring are
 * the lines drawn. Labels past maxLines are measured but laid out at zero size.
 */
package cn.zenrevik.base.uilib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签流式布局：每个标签是一个 TextView，一行放不下就换行；设了最多行数时，超出的标签不显示。
 * 点击标签回调 OnLabelClickListener，带上标签文字和它的位置。
 */
public class LabelsView extends ViewGroup implements View.OnClickListener {

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }

    /**
     * The label strings, in the same order as the child views; a label's tag is its index in this
     * list.
     */
    private final List<Object> labels = new ArrayList<>();
    private OnLabelClickListener labelClickListener;
    private int maxLines = 0;
    /**
     * Vertical gap between lines, in pixels.
     */
    private int lineMargin;
    /**
     * Horizontal gap between labels on one line, in pixels.
     */
    private int wordMargin;
    private int labelTextColor = Color.BLACK;
    /**
     * In pixels, since applyStyle sets it with COMPLEX_UNIT_PX.
     */
    private float labelTextSize;
    private int labelPaddingH;
    private int labelPaddingV;
    private Drawable labelBackground;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        lineMargin = dp(12);
        wordMargin = dp(16);
        labelPaddingH = dp(20);
        labelPaddingV = dp(8);
        // 20sp is converted to pixels here; with a scaled density of 2 that gives 40px.
        labelTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics());
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setLabels(List<String> list) {
        labels.clear();
        // Old views and strings are dropped together, so tags always index into the current list.
        removeAllViews();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                String text = list.get(i);
                labels.add(text);
                TextView label = new TextView(getContext());
                label.setText(text);
                label.setTag(i);
                label.setGravity(Gravity.CENTER);
                label.setSingleLine(true);
                label.setEllipsize(TextUtils.TruncateAt.END);
                label.setOnClickListener(this);
                applyStyle(label);
                // Each label wraps its own text; onMeasure caps its width, and a label that is too
                // long is ellipsized at the end.
                addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
        }
        requestLayout();
    }

    public List<Object> getLabels() {
        // Returns the list itself, not a copy: changing it does not rebuild the views, but it does
        // change the data that clicks report.
        return labels;
    }

    private void applyStyle(TextView label) {
        label.setTextColor(labelTextColor);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
        label.setPadding(labelPaddingH, labelPaddingV, labelPaddingH, labelPaddingV);
        // Each label gets its own copy, so one label's pressed state does not show on the others.
        Drawable.ConstantState state = labelBackground != null ? labelBackground.getConstantState() : null;
        // When the drawable has no constant state, the same instance is set on every label.
        label.setBackground(state != null ? state.newDrawable(getResources()).mutate() : labelBackground);
    }

    private void restyleLabels() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                applyStyle((TextView) child);
            }
        }
    }

    public void setLabelTextColor(int color) {
        labelTextColor = color;
        // Only the existing labels are restyled here; labels added later get the current style in
        // setLabels.
        restyleLabels();
    }

    public void setLabelBackground(Drawable background) {
        labelBackground = background;
        restyleLabels();
    }

    /**
     * 0 means no limit.
     */
    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        requestLayout();
    }

    public void setLineMargin(int lineMargin) {
        this.lineMargin = lineMargin;
        requestLayout();
    }

    public void setWordMargin(int wordMargin) {
        this.wordMargin = wordMargin;
        requestLayout();
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        this.labelClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (labelClickListener != null && v instanceof TextView && v.getTag() instanceof Integer) {
            int position = (Integer) v.getTag();
            // A tag beyond the list gives null data instead of an exception.
            Object data = position < labels.size() ? labels.get(position) : null;
            labelClickListener.onLabelClick((TextView) v, data, position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Under UNSPECIFIED the width is unlimited, so all labels fit on one line.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        int lines = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each label is measured with at most the line width, so a single label wider than a
            // line is cut to that width instead of overflowing.
            measureChild(child, MeasureSpec.makeMeasureSpec(Math.max(0, maxWidth), MeasureSpec.AT_MOST), heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Once a line past maxLines has been opened, every remaining label is skipped.
            if (maxLines > 0 && lines > maxLines) {
                continue;
            }
            if (lines == 0 || lineWidth + wordMargin + w > maxWidth) {
                if (maxLines > 0 && lines == maxLines) {
                    // The rest of the labels fall on hidden lines; they are still measured.
                    lines++;
                    continue;
                }
                if (lines > 0) {
                    // The height of the line just closed, plus the gap, is added only when a new
                    // line opens; the last line is added after the loop.
                    totalHeight += lineHeight + lineMargin;
                }
                lines++;
                lineWidth = w;
                lineHeight = h;
            } else {
                lineWidth += wordMargin + w;
                lineHeight = Math.max(lineHeight, h);
            }
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // With no labels lineHeight is 0, so only the padding counts.
        totalHeight += lineHeight;
        // Otherwise the width is the widest line plus padding, capped under AT_MOST by the size
        // offered.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : usedWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int lines = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // x starts at the left padding, so x + wordMargin + w > maxRight is the onMeasure test
            // lineWidth + wordMargin + w > maxWidth.
            if (lines == 0 || x + wordMargin + w > maxRight) {
                if (lines > 0) {
                    y += lineHeight + lineMargin;
                }
                lines++;
                x = getPaddingLeft();
                // lineHeight restarts on each line, so a line's height is that of its tallest
                // label.
                lineHeight = 0;
            } else {
                x += wordMargin;
            }
            if (maxLines > 0 && lines > maxLines) {
                // Past the last allowed line: the label takes no space and is not shown.
                child.layout(0, 0, 0, 0);
                continue;
            }
            child.layout(x, y, x + w, y + h);
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
