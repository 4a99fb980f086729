/*
 * Names the curve CrossFadeModulatorFactory builds; any value but MODULATOR_TYPE_HAN_NING yields
 * the linear curve.
 */
package com.tencent.qqmusic.mediaplayer;

/**
 * Shape of the gain curve used for a cross-fade: a straight line or a half Hann (Han-ning) window.
 */
public enum CrossFadeModulatorType {
    MODULATOR_TYPE_LINEAR,
    MODULATOR_TYPE_HAN_NING
}
