/*
 * Base class for spectra drawn as a list of shapes placed around the view centre. The constructor
 * calls initPaints. Each render passes the level array to updateElements, which either updates the
 * existing shapes in place or, when the counts differ, rebuilds them through createElement;
 * subclasses supply these hooks. polarX and polarY turn a radius and an angle in degrees into view
 * coordinates.
 */
package cn.zenrevik.ui.spectrum.drawtask;

import app.anim.BaseShape;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public abstract class PointSpectrumTask<T extends BaseShape> extends SpectrumDrawTask {

    /**
     * A subclass must create this before the first render, for example in initPaints;
     * updateElements uses it without a null check.
     */
    protected List<T> elements;

    /**
     * Calls an overridable method from the constructor, so subclass field initializers have not
     * yet run when initPaints executes.
     */
    public PointSpectrumTask() {
        initPaints();
    }

    @Override
    public void render(double[] chunks) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[902] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(chunks, this, 7224).isSupported) {
            return;
        }
        updateElements(chunks);
    }

    /**
     * 0 degrees points along +x, and angles turn clockwise on screen because y grows downward. For
     * example, radius 100 at 90 degrees gives (halfWidth, halfHeight + 100).
     */
    public float polarX(double radius, float angleInDegrees) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[904] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{radius, angleInDegrees}, this, 7234);
            if (result.isSupported) {
                return (Float) result.result;
            }
        }
        return (float) (config.getHalfWidth() + radius * Math.cos(angleInDegrees * Math.PI / 180D));
    }

    public float polarY(double radius, float angleInDegrees) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[904] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{radius, angleInDegrees}, this, 7238);
            if (result.isSupported) {
                return (Float) result.result;
            }
        }
        return (float) (config.getHalfHeight() + radius * Math.sin(angleInDegrees * Math.PI / 180D));
    }

    public void updateElements(double[] outPutArray) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[903] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(outPutArray, this, 7225).isSupported) {
            return;
        }
        // Locks on the runtime class, which is shared by every instance of the same subclass and
        // used by GradientRingTask when drawing and clearing.
        synchronized (getClass()) {
            // The in-place path needs the array length to equal the list size. Otherwise the list
            // is rebuilt with sampleCount shapes read by index, so the array must hold at least
            // sampleCount values. Values below 1 are raised to 1 on both paths.
            if (elements.size() > 0 && elements.size() == outPutArray.length) {
                for (int i = 0; i < outPutArray.length; i++) {
                    updateElement(elements.get(i), outPutArray[i] < 1 ? 1 : outPutArray[i], i);
                }
            } else {
                elements.clear();

                for (int i = 0; i < sampleCount; i++) {
                    elements.add(createElement(outPutArray[i] < 1 ? 1 : outPutArray[i], i));
                }
            }
            // Called inside the lock after every update or rebuild.
            onElementsUpdated();
        }
    }

    public abstract void initPaints();

    public abstract void updateElement(T element, double outPutValue, int i);

    public abstract T createElement(double outPutArray, int i);

    public abstract void onElementsUpdated();
}
