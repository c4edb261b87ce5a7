package interfaces;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import java.util.ArrayList;

public interface Alarm {
	void removeNotificationsFromStatusBar(Context a0);
	void showMessageInStatusbar(CharSequence a0);
	void reset(Context a0);
	void create(Context a0);
	PendingIntent getPendingIntent(Context a0);
	AlarmManager getAlarmManager(Context a0);
	boolean showNotification(Context a0, Integer a1, CharSequence a2);
	void togglePushNotifications();
	boolean pushNotificationsEnabled();
	void turnPushNotificationsOn();
	void turnPushNotificationsOff();
	ArrayList<Integer> getShownNotificationIdList();
	boolean pushNotificationIsAllowed(int a0);
	void pushNotificationIsSent(int a0);
}
