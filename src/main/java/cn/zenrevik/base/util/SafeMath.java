package cn.zenrevik.base.util;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SafeMath {

	/**
	 * 安全除法，分母为0时，结果为0
	 * */
	public static double divideDouble(double paramDouble1, double paramDouble2) {
		if (paramDouble2 == 0)
			return 0;
		return paramDouble1 / paramDouble2;
	}

	/**
	 * 安全除法，分母为0时，结果为0
	 * **/
	public static float divideFloat(float paramFloat1, float paramFloat2) {
		if (paramFloat2 == 0)
			return 0f;
		return paramFloat1 / paramFloat2;
	}

	/**
	 * 安全除法，分母为0时，结果为0
	 * **/
	public static int divideInt(int paramInt1, int paramInt2) {
		if (paramInt2 == 0)
			return 0;
		return paramInt1 / paramInt2;
	}

	/**
	 * 安全除法，分母为0时，结果为0
	 * **/
	public static long divideLong(long paramLong1, long paramLong2) {
		if (paramLong2 == 0)
			return 0;
		return paramLong1 / paramLong2;
	}

	/**
	 * 安全求余，第二个参数为0时，结果为0
	 */
	public static float remainderFloat(float paramFloat1, float paramFloat2) {
		if (paramFloat2 == 0)
			return 0;
		return paramFloat1 % paramFloat2;
	}

	/**
	 * 安全求余，第二个参数为0时，结果为0
	 */
	public static int remainderInt(int paramInt1, int paramInt2) {
		if (paramInt2 == 0)
			return 0;
		return paramInt1 % paramInt2;
	}

	/**
	 * 安全求余，第二个参数为0时，结果为0
	 */
	public static long remainderLong(long paramLong1, long paramLong2) {
		if (paramLong2 == 0)
			return 0;
		return paramLong1 % paramLong2;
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
