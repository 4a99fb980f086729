/*
 * Arithmetic helpers that return 0 when the divisor is zero, instead of throwing or yielding
 * infinity or NaN. A hash parser defers to StringUtils.toIntOrZero. mod and divide are int aliases
 * for remainderInt and divideInt.
 */
package cn.zenrevik.base.util;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SafeMath {

	/**
	 * 安全除法，分母为0时，结果为0
	 * */
	public static double divideDouble(double dividend, double divisor) {
		// -0.0 also compares equal to 0 and returns 0, but a NaN divisor does not, so that result
		// stays NaN.
		if (divisor == 0)
			return 0;
		return dividend / divisor;
	}

	/**
	 * 安全除法，分母为0时，结果为0
	 * **/
	public static float divideFloat(float dividend, float divisor) {
		if (divisor == 0)
			return 0f;
		return dividend / divisor;
	}

	/**
	 * 安全除法，分母为0时，结果为0
	 * **/
	public static int divideInt(int dividend, int divisor) {
		// Integer.MIN_VALUE / -1 overflows back to Integer.MIN_VALUE under normal Java int rules.
		if (divisor == 0)
			return 0;
		return dividend / divisor;
	}

	/**
	 * 安全除法，分母为0时，结果为0
	 * **/
	public static long divideLong(long dividend, long divisor) {
		if (divisor == 0)
			return 0;
		return dividend / divisor;
	}

	/**
	 * 安全求余，第二个参数为0时，结果为0
	 */
	public static float remainderFloat(float dividend, float divisor) {
		if (divisor == 0)
			return 0;
		return dividend % divisor;
	}

	/**
	 * 安全求余，第二个参数为0时，结果为0
	 */
	public static int remainderInt(int dividend, int divisor) {
		// The sign follows the dividend, so -7 % 3 gives -1, not 2.
		if (divisor == 0)
			return 0;
		return dividend % divisor;
	}

	/**
	 * 安全求余，第二个参数为0时，结果为0
	 */
	public static long remainderLong(long dividend, long divisor) {
		if (divisor == 0)
			return 0;
		return dividend % divisor;
	}

	public static int parseHash(String hash){
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1223] >> 6 & 1) > 0) {
			SwordProxyResult localObject1 = SwordProxy.proxyOneArg(hash, null, 9791);
			if (localObject1.isSupported) {
				return ((Integer) localObject1.result).intValue();
			}
		}
		return StringUtils.toIntOrZero(hash);
	}


	public static int mod(int a, int b) {
		return remainderInt(a, b);
	}

	public static int divide(int a, int b) {
		return divideInt(a, b);
	}
}
