package com.soldarix.cias.oppo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.soldarix.ciabasis.R;

import common.F;

import data.DataCollection;

import engine.GameActivity;
import engine.TestGame;

import managers.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import stats.StatsServer;

/** The alarm in a process without the game, on the state the game stored when it left. */
@RunWith(engine.GameTestRunner.class)
public class AlarmTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The shadow lets the test count and read the notifications posted.
	 */
	private final ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

	/** Stores a state through a DataManager, then drops it as a process that ends would. */
	private void store(String... keyValues) {
		GameActivity.dcm = new DataManager();
		GameActivity.dcm.init(app);
		// Keys and values come in pairs, so an odd count would read past the end.
		for (int i = 0; i < keyValues.length; i += 2) GameActivity.dcm.setGameStateProperty(keyValues[i], keyValues[i + 1]);
		// Dropping the manager leaves only the stored data, as after the process ends.
		GameActivity.dcm = null;
	}

	private void alarm(long hoursLater) {
		// Hours are turned into milliseconds: 1 hour is 3,600,000.
		TestGame.run(hoursLater * 3600000);
		new Alarm().onReceive(app, new Intent(app, Alarm.class));
	}

	@Test
	public void airplanesReadyIsPostedOnceWithinThreeHours() {
		store();
		// two airplanes whose flights landed an hour ago
		for (int id = 1; id <= 2; id++) {
			DataCollection.Record plane = new DataCollection.Record();
			plane.setValue("id", String.valueOf(id));
			plane.setValue("key", "cessna");
			plane.setValue("destination", "paris");
			// The stamp is an hour back, so both flights are already over.
			plane.setValue("arrivalTimeStamp", String.valueOf(F.reduceSeconds(F.getYYYYMMDDHHSS(), 3600)));
			DataManager.planes.save(plane);
		}

		alarm(0);
		// Two ready airplanes still give a single notification.
		assertEquals(1, notifications.size());
		assertEquals(app.getString(R.string.notification_airplanes_ready), notifications.getAllNotifications().get(0).tickerText.toString());
		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();

		// The clock moves on: these alarms come 1 and 2 hours after the first, both within three
		// hours.
		alarm(1);
		alarm(1);
		assertEquals(0, notifications.size());

		// past three hours the next one may go out
		alarm(2);
		assertEquals(1, notifications.size());
	}

	@Test
	public void retentionRewardIsGrantedOnce() {
		// away for five days: more than 3, not more than 7
		store("datetimeOfLastExit", String.valueOf(F.reduceSeconds(F.getYYYYMMDDHHSS(), 5 * 24 * 3600)));

		// The alarms come at 0, 1 and 6 hours.
		alarm(0);
		alarm(1);
		alarm(5);

		// The reward is granted once: 25 diamonds after three alarms.
		assertEquals("25", GameActivity.dcm.getGameStateProperty("diamondsPurchased"));
	}

	@Test
	public void aPurchaseNotYetReportedIsReportedOnce() throws Exception {
		// a purchase whose report found no server; the game kept the device id it reports under
		store("purchasesNotReported", "2", "imei", "phone-1");
		StatsServer server = StatsServer.start(null);
		try {
			alarm(0);
			// The test waits up to 250 x 20 ms = 5 s for the report to clear the pending count.
			for (int i = 0; i < 250 && !GameActivity.dcm.getGameStateProperty("purchasesNotReported", "").isEmpty(); i++) Thread.sleep(20);
			// A second alarm must not report the purchase again. The count is checked after 500
			// ms.
			alarm(1);
			Thread.sleep(500);
			assertEquals("2", server.player("phone-1").get("purchases"));
		} finally {
			// The server is stopped even when an assertion fails.
			server.stop();
		}
	}
}
