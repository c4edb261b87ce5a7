/*
 * Checks seconds arithmetic on yyyyMMddHHmmss longs across day, month, year and leap-day
 * boundaries.
 */
package common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(engine.GameTestRunner.class)
public class FTest {

	@Test
	public void timeStampDifferencesCrossDayMonthAndYearBoundaries() {
		assertEquals(20, F.getSecondsDiff(20240131235950L, 20240201000010L));
		// Swapping the arguments negates the difference.
		assertEquals(-20, F.getSecondsDiff(20240201000010L, 20240131235950L));
		assertEquals(2, F.getSecondsDiff(20231231235959L, 20240101000001L));
		// February has 29 days in a leap year and 28 otherwise
		assertEquals(86401, F.getSecondsDiff(20240228235959L, 20240301000000L));
		assertEquals(1, F.getSecondsDiff(20230228235959L, 20230301000000L));
		// Taking ten seconds from 00:00:05 on 1 March 2024 lands on 29 February.
		assertEquals(20240229235955L, F.reduceSeconds(20240301000005L, 10));
		assertEquals(20231231230000L, F.reduceSeconds(20240101000000L, 3600));
	}
}
