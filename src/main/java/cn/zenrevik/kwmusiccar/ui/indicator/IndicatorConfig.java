/*
 * Holds the look of the tab indicator as plain public fields, filled by the chained setters of the
 * nested Builder and then read by the indicator when it lays out and draws. Several setters are
 * second names that forward to another setter, so each field has one place where it is written.
 * The two interpolators start as linear and are only replaced by a non-null value.
 */
package cn.zenrevik.kwmusiccar.ui.indicator;

import android.view.Gravity;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * 指示器的样式参数，由 {@link Builder} 生成。
 * <p>
 * style：0 占满标题格；2 对齐标题文字（pivot~extent）；3 同 2，并在竖直方向包住标题成胶囊；
 * 4 宽 extraSize 的短条居中于标题格；5 宽 extraSize 的短条居中于标题文字。
 * 尺寸均为像素。
 */
public class IndicatorConfig {
    /** 指示器样式，见类说明 */
    public int style;
    /** 指示条高度 */
    public int height;
    /** 样式 4/5 中短条的宽度 */
    public int extraSize;
    /** 圆角半径；样式 3 在第一次布局时改为高度的一半 */
    public int cornerRadius;
    /** 左右两端各内缩的距离 */
    public int paddingX;
    /** 离 gravity 所在边的距离 */
    public int edgeOffset;
    /** 样式 3 在标题上下各多出的高度 */
    public int verticalOffset;
    /** 贴在导航条的哪一边：Gravity.TOP 或 Gravity.BOTTOM */
    public int gravity = Gravity.BOTTOM;
    /** 是否跟随滑动平滑移动 */
    public boolean smooth;
    /** 为 true 时用皮肤的高亮色，否则用 color */
    public boolean useHighlight;
    /**
     * Fixed indicator color, read only when useHighlight is false.
     */
    public int color;
    /** 左端随滑动比例移动的插值器 */
    public Interpolator startInterpolator = new LinearInterpolator();
    /** 右端随滑动比例移动的插值器 */
    public Interpolator endInterpolator = new LinearInterpolator();

    /**
     * Each setter writes straight into one IndicatorConfig and returns this, so calls chain; a
     * later call to the same or a forwarding setter overwrites the earlier value.
     */
    public static class Builder {
        private final IndicatorConfig config = new IndicatorConfig();

        public Builder setStyle(int style) {
            config.style = style;
            return this;
        }

        /** 同 {@link #setStyle(int)} */
        public Builder setCount(int style) {
            return setStyle(style);
        }

        public Builder setHeight(int height) {
            config.height = height;
            return this;
        }

        /**
         * The width goes to extraSize, the short-bar width of styles 4 and 5, not to a general
         * width.
         */
        public Builder setWidth(int width) {
            config.extraSize = width;
            return this;
        }

        public Builder setCornerRadius(int radius) {
            config.cornerRadius = radius;
            return this;
        }

        /** 同 {@link #setCornerRadius(int)} */
        public Builder setRadius(int radius) {
            return setCornerRadius(radius);
        }

        public Builder setPaddingX(int paddingX) {
            config.paddingX = paddingX;
            return this;
        }

        /**
         * Sets edgeOffset, the gap to the edge chosen by gravity, which is bottom unless changed.
         */
        public Builder setOffsetY(int offsetY) {
            config.edgeOffset = offsetY;
            return this;
        }

        /** 同 {@link #setOffsetY(int)} */
        public Builder setSpacing(int spacing) {
            return setOffsetY(spacing);
        }

        public Builder setSmooth(boolean smooth) {
            config.smooth = smooth;
            return this;
        }

        /** 同 {@link #setSmooth(boolean)} */
        public Builder setAnimated(boolean animated) {
            return setSmooth(animated);
        }

        public Builder setStartInterpolator(Interpolator interpolator) {
            // A null interpolator is ignored, so the field keeps the linear default or the last
            // one set.
            if (interpolator != null) {
                config.startInterpolator = interpolator;
            }
            return this;
        }

        /** 同 {@link #setStartInterpolator(Interpolator)} */
        public Builder setInterpolator(Interpolator interpolator) {
            return setStartInterpolator(interpolator);
        }

        public Builder setEndInterpolator(Interpolator interpolator) {
            if (interpolator != null) {
                config.endInterpolator = interpolator;
            }
            return this;
        }

        /** 同 {@link #setEndInterpolator(Interpolator)} */
        public Builder setInverseInterpolator(Interpolator interpolator) {
            return setEndInterpolator(interpolator);
        }

        /**
         * Returns the same instance every time, without copying, so setters called after build
         * still change a config already handed out.
         */
        public IndicatorConfig build() {
            return config;
        }
    }
}
