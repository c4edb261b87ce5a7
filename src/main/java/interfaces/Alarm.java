/*
 * Contract for status-bar notifications and alarms. Settings calls togglePushNotifications() and
 * then reads pushNotificationsEnabled() to relabel its switch.
 */
package interfaces;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import java.util.ArrayList;

public interface Alarm {
	void removeNotificationsFromStatusBar(Context context);
	void showMessageInStatusbar(CharSequence message);
	void reset(Context context);
	void create(Context context);
	PendingIntent getPendingIntent(Context context);
	AlarmManager getAlarmManager(Context context);
	boolean showNotification(Context context, Integer id, CharSequence message);
	void togglePushNotifications();
	boolean pushNotificationsEnabled();
	void turnPushNotificationsOn();
	void turnPushNotificationsOff();
	ArrayList<Integer> getShownNotificationIdList();
	boolean pushNotificationIsAllowed(int id);
	void pushNotificationIsSent(int id);
}
