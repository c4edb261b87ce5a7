/*
 * Checks that an Alert counts down, survives a round trip through its stored stamp, and expires
 * once sped up by its remaining time.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(engine.GameTestRunner.class)
public class AlertTest {

	@Test
	public void expiresAfterItsTimeOrWhenSpedUp() {
		Alert alert = Alert.setRelativeExpirationSeconds(3600);
		assertFalse(alert.isExpired());
		assertEquals(3600, alert.getTimeLeftSeconds(), 1);

		// the stored stamp brings back the same expiry
		Alert stored = new Alert(alert.getExpirationTimeStamp());
		assertEquals(alert.getTimeLeftSeconds(), stored.getTimeLeftSeconds(), 1);

		// Speeding up 3000 of 3600 seconds leaves 600; the last 600 expires it.
		alert.speedUpSeconds(3000);
		assertFalse(alert.isExpired());
		assertEquals(600, alert.getTimeLeftSeconds(), 1);
		alert.speedUpSeconds(600);
		assertTrue(alert.isExpired());
		assertTrue(alert.getTimeLeftSeconds() <= 0);

		// A stamp five seconds in the past is already expired.
		assertTrue(new Alert(F.reduceSeconds(F.getYYYYMMDDHHSS(), 5)).isExpired());
	}
}
