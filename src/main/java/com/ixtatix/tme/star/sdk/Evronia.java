/*
 * Holds two identifier strings, evronia16 and evronia36, plus an app key. The constructors replace
 * null inputs with empty strings, so the getters return non-null values unless the public fields
 * are reassigned later.
 */
package com.ixtatix.tme.star.sdk;

import android.text.TextUtils;

public final class Evronia {

    public String appKey;

    public String evronia16;

    public String evronia36;

    public Evronia() {
        // Both values start empty, so isEmpty returns true until a field is given content.
        this("", "");
    }

    public Evronia(String evronia16, String evronia36) {
        if (evronia16 == null) {
            evronia16 = "";
        }
        this.evronia16 = evronia16;

        if (evronia36 == null) {
            evronia36 = "";
        }
        this.evronia36 = evronia36;
    }

    /**
     * Returns the same field as getEvronia16, as getRawEvronia36 does for getEvronia36.
     */
    public String getRawEvronia16() {
        return evronia16;
    }

    public String getRawEvronia36() {
        return evronia36;
    }

    public String getEvronia16() {
        return evronia16;
    }

    public String getEvronia36() {
        return evronia36;
    }

    /**
     * True only when both strings are null or empty. For example, evronia16 "a" with evronia36 ""
     * makes it false.
     */
    public boolean isEmpty() {
        if (evronia16 == null || evronia16.isEmpty()) {
            if (evronia36 == null || evronia36.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Neither constructor sets appKey, so it stays null until this is called.
     */
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public String toString() {
        // The second line is appended only when evronia36 has content.
        return "Evronia:" +
                evronia16 +
                (TextUtils.isEmpty(evronia36) ? "" : ("\nEvronia3:" + evronia36));
    }
}
