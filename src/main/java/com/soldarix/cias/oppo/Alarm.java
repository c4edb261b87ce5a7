/*
 * Schedules and handles a repeating wake-up alarm that drives status-bar notifications while the
 * game is out of focus. create arms a one-shot broadcast ten minutes ahead. onReceive either
 * clears the notification and calls reset when the game has focus, or sets up the game, lets
 * Tasks.alarmReceived pick what to show, saves to the server and arms the next alarm. The limits
 * on notifications live in game-state properties read and written through GameActivity.dcm: a
 * comma list of shown ids, a count for each id and the time of the last notification, all of which
 * reset clears.
 */
package com.soldarix.cias.oppo;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import common.F;

import data.Database;

import engine.GameActivity;

import game.Tasks;

import java.util.ArrayList;

import managers.ApiManager;

public class Alarm extends BroadcastReceiver implements interfaces.Alarm{

	/**
	 * 600 seconds, so each alarm fires 600,000 ms after create arms it.
	 */
	private static final int SECONDS_BETWEEN_ALARMS = 10 * 60 * 1; // alarm komt na deze tijd na de nieuwe opgaat
	/**
	 * 10,800 seconds, or three hours, must pass after the last recorded notification before
	 * another non-negative id may be shown.
	 */
	private static final int MIN_SECONDS_BETWEEN_NOTIFICATIONS = 3 * 60 * 60; // Er mogen nooit twee notifications binnen deze tijd verstuurd worden
	private static final int NOTIFICATION_ID = 1;
	
	// Statics
	private static AlarmManager am;

	@Override
	public void onReceive(Context context, Intent intent) { 
		
		// With the game in focus, the visible notification and all limits are cleared, and no new
		// alarm is armed, so alarms stop until create is called again.
		if(Game.hasFocus()) {

			removeNotificationsFromStatusBar(context);
			
			reset(context);
			
			return;
		}
		
		// A running instance is killed before the database context and game setup below are
		// prepared for the background work.
		if(Game.instance != null) Game.instance.killApp();
		
		// Like doInBackground in AsyncTask. Also functions if app not running.
		Database.setContext(context);
		Game.init();
			
		Tasks.alarmReceived(this, context);
		
		ApiManager.saveGameToServer(context);
		
		// Arming the next alarm keeps the cycle going while the game stays out of focus.
		create(context);
	}

	@Override
	public void removeNotificationsFromStatusBar(Context context) {
		
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(NOTIFICATION_ID);
	}

	@Override
	public void showMessageInStatusbar(CharSequence message) {
		if(Game.instance != null) showNotification(Game.instance, -1, message);		
	}
	
	@Override
	public void reset(Context context) {

		// Cancels the pending alarm, then blanks the count of every id in the stored list, the
		// list itself and the last notification time, so later checks treat every id as never
		// shown.
		getAlarmManager(context).cancel(getPendingIntent(context));
		
		ArrayList<Integer> alreadyShownIds = getShownNotificationIdList();
		for(Integer id: alreadyShownIds) {
			GameActivity.dcm.setGameStateProperty("notificationsShown_" +  id, "");
		}
		GameActivity.dcm.setGameStateProperty("shownNotifications", "");
		GameActivity.dcm.setGameStateProperty("previousNotificationTime", "");
	}

	@Override
	public void create(Context context) {
			
		// Cancelling before set leaves at most one pending alarm for this intent.
		getAlarmManager(context).cancel(getPendingIntent(context));		
		getAlarmManager(context).set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+(SECONDS_BETWEEN_ALARMS*1000L), getPendingIntent(context));
	}
		
	@Override
	public PendingIntent getPendingIntent(Context context) {
		
		Intent intent = new Intent(context, Alarm.class);
		// The same explicit intent and request code 0 give a matching PendingIntent, which lets
		// reset and create cancel the alarm armed earlier.
		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
	}

	@Override
	public AlarmManager getAlarmManager(Context context) {
		
		// The first context's service is cached in a static and returned for every later call.
		if(am == null) am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		return am;
	}
	
	@Override
	public boolean showNotification(Context context, Integer id, CharSequence message) {
		
		boolean success = false;
		
		// If the message or id is null, or the limits forbid the id, nothing is shown or recorded
		// and false is returned, so Tasks.alarmReceived goes on to its next candidate.
		if(message!=null && id!=null && pushNotificationIsAllowed(id)) {
		
			// The icon and title are looked up by resource name in the running package.
			Notification notification = new Notification(
				context.getResources().getIdentifier("icon", "drawable", context.getPackageName()),
				message, 
				System.currentTimeMillis()
			);
		    notification.setLatestEventInfo(
		    	context, 
		    	context.getResources().getString(context.getResources().getIdentifier("GAME_TITLE", "string", context.getPackageName())), 
		    	message, 
		    	PendingIntent.getActivity(context, 0, new Intent(context, Game.class), 0)
		    );
		    notification.flags |= Notification.FLAG_AUTO_CANCEL;
		    notification.flags |= Notification.FLAG_INSISTENT;
		    NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		    // Every notification uses NOTIFICATION_ID, so a new one replaces the previous one and
		    // cancel() removes it.
		    nm.notify(NOTIFICATION_ID, notification);
		    // The id is recorded only after notify, so its count and the three-hour gap start from
		    // a shown notification.
		    pushNotificationIsSent(id);
		    success = true;
		}
		return success;	
	}
		
	@Override
	public synchronized void togglePushNotifications() {
		if(pushNotificationsEnabled()) turnPushNotificationsOff();
		else turnPushNotificationsOn();
	}
	
	@Override
	public synchronized boolean pushNotificationsEnabled() {
	
		String current = GameActivity.dcm.getGameStateProperty("pushNotifications");
		// A missing value or anything other than "off", in any case, counts as enabled, so
		// notifications are on by default.
		return current == null || !current.equalsIgnoreCase("off");
	} 
	
	@Override
	public synchronized void turnPushNotificationsOn() {
		
		GameActivity.dcm.setGameStateProperty("pushNotifications", "on");
	} 
	
	@Override
	public synchronized void turnPushNotificationsOff() {
		
		GameActivity.dcm.setGameStateProperty("pushNotifications", "off");
	}
	
	@Override
	public ArrayList<Integer> getShownNotificationIdList() {
		
		ArrayList<Integer> alreadyShownIds = new ArrayList<Integer>();
		// Entries that don't parse as integers are dropped, and a null array gives an empty list.
		String[] list = F.toArray(GameActivity.dcm.getGameStateProperty("shownNotifications", ""), ",");
		if(list != null) {
			for(String s : list) {
				Integer shownId = F.toInt(s, null);
				if(shownId != null) alreadyShownIds.add(shownId);
			}
			return alreadyShownIds;
		}
		return alreadyShownIds;
	}
	
	@Override
	public synchronized boolean pushNotificationIsAllowed(int id) {
		
		// negative ids are not limited
		if(id < 0) return true;

		// Each non-negative id may be shown at most twice until reset: a stored count of 2 returns
		// false.
		if(F.toInt(GameActivity.dcm.getGameStateProperty("notificationsShown_" + id), 0) >= 2) return false;

		long now = F.getYYYYMMDDHHSS();
		long stamp = F.toLong(GameActivity.dcm.getGameStateProperty("previousNotificationTime"), 0);
		// A stamp of 0 means no time is recorded, for example after reset blanks it.
		if(stamp > 0 && F.getSecondsDiff(stamp, now) <= MIN_SECONDS_BETWEEN_NOTIFICATIONS) return false;
		return true;
	}
	
	@Override
	public synchronized void pushNotificationIsSent(int id) {
		
		if(id < 0) return;
		
		ArrayList<Integer> alreadyShownIds = getShownNotificationIdList();

		// The new id goes first, and the old entries follow even if they contain the same id:
		// "1,0" plus id 0 becomes "0,1,0".
		String newList = id+"";
		for(Integer i : alreadyShownIds) {
			newList += "," + i;
		}
		int amountShown = F.toInt(GameActivity.dcm.getGameStateProperty("notificationsShown_" + id), 0);
		
		GameActivity.dcm.setGameStateProperty("shownNotifications", newList);
		GameActivity.dcm.setGameStateProperty("notificationsShown_" + id, amountShown + 1);
		
		GameActivity.dcm.setGameStateProperty("previousNotificationTime", F.getYYYYMMDDHHSS()+"");
	}
	
}
