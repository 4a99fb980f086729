/*
 * Callbacks a SkipTimeSeekBar fires during a drag: on touch down onItemSelected then
 * onStartTrackingTouch, then a time change per move, and on release or cancel onItemUnselected
 * then onStopTrackingTouch.
 */
package cn.zenrevik.tingshu.view;

/**
 * Told when the user drags the intro or outro skip time of a SkipTimeSeekBar.
 */
public interface SkipTimeListener {

    void onStartTimeChanged(SkipTimeSeekBar seekBar);

    void onEndTimeChanged(SkipTimeSeekBar seekBar);

    void onItemSelected(SkipTimeSeekBarItem item);

    void onItemUnselected(SkipTimeSeekBarItem item);

    void onStartTrackingTouch(SkipTimeSeekBar seekBar);

    void onStopTrackingTouch(SkipTimeSeekBar seekBar);
}
