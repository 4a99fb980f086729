/*
 * Three argument-free callbacks with empty defaults; a listener learns only that the event
 * happened, not the new day or time.
 */
package observer;

import app.base2.MessageCallback;

/**
 * Told when the day or the daily listening time turns over. Every callback is empty unless overridden, so a listener overrides only what it handles.
 */
public interface DailyTimeListener extends MessageCallback {

    default void onDailyTime() {
    }

    default void onDayChanged() {
    }

    default void onTimeChanged() {
    }
}
