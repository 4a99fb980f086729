/*
 * Callback that receives radio entries as a code, key and value.
 */
package cn.zenrevik.mod.radio;

import core.BaseComponent;

public interface IRadioCallback extends BaseComponent {
    boolean processRadioEntry(int code, String key, String value);
}
