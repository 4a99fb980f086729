/*
 * Particle whose computeProgress hands Particle.update the result of SafeMath.remainderLong on the
 * elapsed time and duration, in place of the raw elapsed time. Particle.update returns early for
 * this class while elapsed is below duration, so its position and alpha first change only after a
 * full duration has passed.
 */
package app.animation;

import android.graphics.Paint;

import cn.zenrevik.base.util.SafeMath;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Random;

public class EasedParticle extends Particle {

    public EasedParticle(double radius, double spread, double centerX, double centerY, float baseAngle, Paint paint, Random random) {
        super(radius, spread, centerX, centerY, baseAngle, paint, random);
    }

    @Override
    public float computeProgress(long elapsed) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[893] >> 5 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(elapsed, this, 7150);
            if (ret.isSupported) {
                return (float) ret.result;
            }
        }
        return SafeMath.remainderLong(elapsed, duration);
    }
}
