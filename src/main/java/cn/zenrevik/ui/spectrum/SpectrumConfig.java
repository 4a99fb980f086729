/*
 * Holds the size, style and cover size of one spectrum view, and derives from them the centers and
 * radii that draw tasks read. setSize records the container size and sets the dirty flag when the
 * height changes; the caller reads it with isDirty and resets it with clearDirty. setCoverSize
 * limits the cover to the drawable square, so it needs setSize to have run first. createDrawTask
 * turns the style string into a new draw task.
 */
package cn.zenrevik.ui.spectrum;

import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.util.DensityUtils;
import cn.zenrevik.ui.spectrum.drawtask.CircleBarDrawTask;
import cn.zenrevik.ui.spectrum.drawtask.DotSpectrumTask;
import cn.zenrevik.ui.spectrum.drawtask.GradientRingTask;
import cn.zenrevik.ui.spectrum.drawtask.LineDrawTask;
import cn.zenrevik.ui.spectrum.drawtask.PaletteColorTask;
import cn.zenrevik.ui.spectrum.drawtask.ParticleSpectrumDrawTask;
import cn.zenrevik.ui.spectrum.drawtask.RadialBarSpectrumTask;
import cn.zenrevik.ui.spectrum.drawtask.RadialParticleSpectrumTask;
import cn.zenrevik.ui.spectrum.drawtask.RingSpectrumDrawTask;
import cn.zenrevik.ui.spectrum.drawtask.SpectrumDrawTask;
import cn.zenrevik.ui.spectrum.drawtask.SpectrumRadialBarDrawTask;
import cn.zenrevik.ui.spectrum.drawtask.SpectrumVinylDrawTask;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SpectrumConfig {
    /**
     * Computed once, when the class loads: 7 dp converted to pixels. setCoverSize subtracts it
     * from the shorter side when it limits the cover.
     */
    public static final int PADDING = DensityUtils.dp2px(7.0F);
    private int position;
    private String title;
    private int width;
    private int height;
    /**
     * The largest height ever passed to setSize; it never decreases.
     */
    private int maxHeight;
    private boolean dirty = false;
    private String style;
    private int coverSize;
    /**
     * Only getAlpha reads this here; it is treated as a 0 to 1 fraction.
     */
    private float scale = 1f;
    /**
     * When 1 or more, setCoverSize uses this value instead of its argument.
     */
    private int userSize;

    public float getHalfWidth() {
        return width / 2f;
    }

    public float getHalfHeight() {
        return height / 2f;
    }

    /**
     * Maps scale to an alpha value, truncating the result: 0.5 gives 127 and 1 gives 255. A scale
     * at or below 1e-5 is written back as 1 first, so alpha 255 is returned. Note that this
     * changes the field.
     */
    public int getAlpha() {
        if (scale <= 1e-5F) {
            scale = 1f;
        }
        return (int) (scale * 255);
    }

    public int getPosition() {
        return position;
    }

    public float getCoverRadius() {
        // Half the gap between the shorter side and the cover. For a 400x300 view with a 200 px
        // cover this gives (300 - 200) / 2 = 50.
        return (width < height ? width - coverSize : height - coverSize) / 2f;
    }

    public String getTitle() {
        return title;
    }

    public float getHalfCoverSize() {
        return coverSize / 2f;
    }

    public int getCoverSize() {
        return coverSize;
    }

    /**
     * Returns a new task on each call, and any unmatched style falls back to DotSpectrumTask.
     * style must be set first, because a switch on a null String throws NullPointerException.
     */
    public SpectrumDrawTask createDrawTask() {
        // When this switch bit is set and the proxy reports the call as supported, the proxy's
        // result is returned instead. setCoverSize and setSize open with the same guard, each with
        // its own bit and id.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[928] >> 6 & 1) > 0) {
            SwordProxyResult proxyResultOneArg = SwordProxy.proxyOneArg(null, this, 7431);
            if (proxyResultOneArg.isSupported) return (SpectrumDrawTask) proxyResultOneArg.result;
        }
        switch (style) {
            case "pdfmdx16":
                return new SpectrumRadialBarDrawTask();
            case "pdfmdx17":
                return new SpectrumVinylDrawTask();
            case "pdfmdx18":
                return new RingSpectrumDrawTask();
            case "pdfmdx12":
                return new RadialParticleSpectrumTask();
            case "pdfmdx13":
                return new RadialBarSpectrumTask();
            case "pdfmdx14":
                return new LineDrawTask();
            case "pdfmdx15":
                return new ParticleSpectrumDrawTask();
            case "10000":
                return new GradientRingTask();
            case "10001":
                return new PaletteColorTask();
            case "pdfmdx11":
                return new CircleBarDrawTask();
            default:
                return new DotSpectrumTask();
        }

    }

    public float getHalfMinSide() {
        // Half the shorter side, for example 150 for a 400x300 view. The ring radius, getCount and
        // the cover limit are all based on it.
        return (width > height ? height : width) / 2f;
    }

    public float getCenterX() {
        return getHalfWidth();
    }

    public float getCenterY() {
        return getHalfHeight();
    }

    /** 封面半径，频谱从这里向外画 */
    public float getRadius() {
        return getHalfCoverSize();
    }

    public float getBaseRadius() {
        return getHalfCoverSize();
    }

    /** 频谱可画到的最外圈半径 */
    public float getRingRadius() {
        return getHalfMinSide();
    }

    /** 可画区域的半径（像素）；小于 1 表示视图尚无大小 */
    public int getCount() {
        // Truncates, so a 301x301 view gives 150.
        return (int) getHalfMinSide();
    }

    public String getStyle() {
        return style;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void clearDirty() {
        dirty = false;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCoverSize(int coverSize) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[927] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(coverSize, this, 7418).isSupported) {
            return;
        }
        // userSize, when set, wins over the argument.
        if (userSize < 1) {
            this.coverSize = coverSize;
        } else {
            this.coverSize = userSize;
        }

        // The limit applies only once the view has a size. For a 300x400 view with PADDING at 14
        // px, a request of 320 becomes 300 - 14 = 286. Before setSize, the value is stored
        // unchecked.
        if (getHalfMinSide() > 0 && this.coverSize > getHalfMinSide() * 2 - PADDING) {
            this.coverSize = (int) (getHalfMinSide() * 2 - PADDING);
        }
        KwLegacyLog.infoLegacy("dyHeight", "最终使用封面大小coverSize:" + this.coverSize + ",用户设置大小：" + userSize);
    }

    /**
     * width is always stored. Only a change of height marks the config dirty, so a change that
     * affects width alone does not set the flag.
     */
    public void setSize(int width, int height) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[926] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{width, height}, this, 7411).isSupported) {
            return;
        }
        this.width = width;
        // 容器高度不同才需要动态调整
        if (height != this.height) {
            dirty = true;
            KwLegacyLog.infoLegacy("dyHeight", "控件宽:" + width + ",高：" + height);
        }
        this.height = height;
        this.maxHeight = Math.max(maxHeight, height);
    }


    public int getHeight() {
        return height;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public int getWidth() {
        return width;
    }

    public void setStyle(String style) {
        this.style = style;
    }
}
