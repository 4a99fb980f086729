/*
 * Keeps four mutable points both as public fields and in a list, so they can also be read by
 * index.
 */
package app.anim;

import android.graphics.PointF;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class QuadPoints extends BaseShape {

    /**
     * Field initializers run before the constructor body, so the list holds these same four
     * objects. Changes made to first through fourth show through getPoint, but assigning a new
     * PointF to a field does not.
     */
    public QuadPoints() {
        points = new ArrayList<>();
        points.add(first);
        points.add(second);
        points.add(third);
        points.add(fourth);
    }

    public PointF first = new PointF();
    public PointF second = new PointF();
    public PointF third = new PointF();
    public PointF fourth = new PointF();

    List<PointF> points;

    /**
     * Indexes outside 0 to 3 throw from ArrayList.get.
     */
    public PointF getPoint(int index) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[896] >> 4 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(index, this, 7173);
            if (swordProxyResult.isSupported) {
                return (PointF) swordProxyResult.result;
            }
        }
        return points.get(index);
    }
}
