package com.lordaren.ixvato.crash.comm.utils;

import android.os.Build;

import java.util.Locale;

public class DeviceBrandUtils {

    public static final String MANUFACTURER_OPPO = "oppo";
    public static final String MANUFACTURER_ONEPLUS = "oneplus";
    public static final String MANUFACTURER_REALME = "realme";
    public static final String MANUFACTURER_VIVO = "vivo";

    /**
     * Checks if the device's manufacturer is the given brand, ignoring case.
     *
     * @param brand the device's manufacturer.
     * @return <tt>true</tt> if manufacturer is equal to the brand <br/><tt>false</tt> if manufacturer is not equal to the brand
     */
    public static boolean isManufacturer(String brand) {
        return Build.MANUFACTURER.equalsIgnoreCase(brand);
    }

    /**
     * @return whether device manufacturer is oppo, oneplus or realme, return true if it is.
     */
    public static boolean isOppoFamily() {
        return isManufacturer(MANUFACTURER_OPPO) || isManufacturer(MANUFACTURER_ONEPLUS) || isManufacturer(MANUFACTURER_REALME);
    }

    /**
     * @return whether name starts with oppo or realme (case-insensitive), return true if it does.
     */
    public static boolean isOppoOrRealmeName(String name) {
        if (name == null) {
            return false;
        }
        return name.toUpperCase(Locale.ROOT).startsWith("OPPO")
                || name.toUpperCase(Locale.ROOT).startsWith("REALME");
    }

    /**
     * @return whether device manufacturer is vivo.
     */
    public static boolean isVivo() {
        return isManufacturer(MANUFACTURER_VIVO);
    }

    /**
     * @return whether name starts with vivo (case-insensitive), return true if it does.
     */
    public static boolean isVivoName(String name){
        if (name == null) {
            return false;
        }
        if(name.toUpperCase(Locale.ROOT).startsWith("VIVO")){
            return true;
        }else{
            return false;
        }
    }
}
