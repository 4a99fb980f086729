package cn.zenrevik.base.util;

import android.os.Build;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CpuAbi {

	/**
	 * 32-bit ARM or an unrecognized ABI
	 */
	private static final int ABI_NONE = 4;

	private static final String abiArm64 = "arm64-v8a";
	private static final String abiArmeabi = "armeabi";
	private static final String abiArmeabiV7a = "armeabi-v7a";
	/**
	 * "x86" This device has the 32-bit Intel processor, generally used
	 * as the Android emulator on the PC
	 */
	private static final int ABI_X86 = 2;
	
	private static final String abiX86 = "x86";
	/**
	 * "x86_64" This device has the 64-bit Intel processor
	 */
	private static final int ABI_X86_64 = 3;
	
	private static final String abiX86_64 = "x86_64";

	
	/**
	 * Get CPU Type
	 * 
	 * @return the configured type, or the detected ABI type when none is configured
	 */
	public static final int getCpuType() {

		if(SwordSwitches.switches1 != null && 1 == ((SwordSwitches.switches1[1108] >> 3) & 0x01)){
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null,8868);
            if(result.isSupported){
                return (Integer) result.result;
            }
        }

		// -1 means no type is configured, so the ABI is detected
		int configuredType = SwordFeatureConfig.getConfiguredCpuType();
		if (configuredType != -1) {
			return configuredType;
		} else {
			return getAbiType();
		}

	}

	/**
	 * Get Abi value
	 * 
	 * @return the ABI type of the device's primary ABI
	 */
	public static final int getAbiType() {
		if(SwordSwitches.switches1 != null && 1 == ((SwordSwitches.switches1[1108] >> 5) & 0x01)){
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null,8870);
            if(result.isSupported){
                return (Integer) result.result;
            }
        }

		String[] str_abis;
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			str_abis = Build.SUPPORTED_ABIS;
		} else {
			str_abis = new String[] { Build.CPU_ABI, Build.CPU_ABI2 };
		}

		if (str_abis != null && str_abis.length > 0) {
			return getAbiValue(str_abis[0]);
		} else {
			return getAbiValue(null);
		}
	}

	/**
	 * Whether the Android version is above KitKat (API 19)
	 * 
	 * @return true or false
	 */
	private static boolean isAfterKitKat() {
		return (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT);
	}

	/**
	 * Get a value of cpu abi
	 * 
	 * @param abi ABI name, may be null
	 * @return 1 for arm64-v8a, ABI_X86 or ABI_X86_64 for the Intel ABIs, else ABI_NONE
	 */
	private static int getAbiValue(String abi) {
		if (abiArmeabi.equalsIgnoreCase(abi)) {
			return ABI_NONE;
		} else if (abiArm64.equalsIgnoreCase(abi)) {
			return 1;
		} else if (abiArmeabiV7a.equalsIgnoreCase(abi)) {
			return ABI_NONE;
		} else if (abiX86.equalsIgnoreCase(abi)) {
			return ABI_X86;
		} else if (abiX86_64.equalsIgnoreCase(abi)) {
			return ABI_X86_64;
		}
		return ABI_NONE;
	}

	public static boolean isSupportedType(int mSegType) {
		if(SwordSwitches.switches1 != null && 1 == ((SwordSwitches.switches1[1107] >> 7) & 0x01)){
            SwordProxyResult result = SwordProxy.proxyOneArg(mSegType, null,8864);
            if(result.isSupported){
                return (Boolean) result.result;
            }
        }

		boolean result = false;
		int cpuType = getCpuType();
		
		if (cpuType == ABI_X86_64 && ((6 != mSegType) && (5 != mSegType))) {
			return false;
		}

		switch (mSegType) {
		case 3:
			return isAfterKitKat();
		case 1:
			return true;

		case 6:
			if (SwordFeatureConfig.isSegType6Enabled()) {
				boolean armType = getCpuType() == ABI_NONE || getCpuType() == 1;
				result = ((ABI_X86_64 == getCpuType() || ABI_X86 == getCpuType()) && 2 == SwordFeatureConfig.getX86Mode()) ? true : armType;
			}
			break;
		case 4:
			if (!SwordFeatureConfig.isSegType4Disabled()) {
				result = isAfterKitKat();
			} else {
				result = false;
			}
			break;
		case 5:
			result = (ABI_X86_64 == getCpuType()) ? ((2 == SwordFeatureConfig.getX86Mode()) ? true : false) : true;
			break;
		}

		return result;

	}
}
