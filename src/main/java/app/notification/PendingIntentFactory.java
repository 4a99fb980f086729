/*
 * Contract for turning a request code and context into a PendingIntent.
 */
package app.notification;

import android.app.PendingIntent;
import android.content.Context;

public interface PendingIntentFactory {
    PendingIntent getPendingIntent(int requestCode, Context context);

}
