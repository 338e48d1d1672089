/*
 * Checks Timer measuring milliseconds between start and stop, its formatting of a millisecond
 * count as a clock or in words, and its arithmetic on elapsed times.
 */
package util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TimerTest {

	@Test
	public void measuresFromStartToStop() throws InterruptedException {
		Timer t = new Timer();
		t.start();
		Thread.sleep(20);
		t.stop();
		// The sleep guarantees at least 20 ms; the 10 s bound only catches a wildly wrong reading.
		assertTrue(t.getElapsedTime() >= 20 && t.getElapsedTime() < 10000);
	}

	@Test
	public void printsEachRangeInItsUnit() {
		assertEquals("999 ms", Timer.toClock(999));
		assertEquals("999 ms", Timer.toTimeString(999));
		assertEquals("00:00:01.0", Timer.toClock(1000));
		assertEquals("1.0 sec", Timer.toTimeString(1000));
		assertEquals("00:01:00.0", Timer.toClock(60000));
		assertEquals("1 min 00.0 sec", Timer.toTimeString(60000));
		// 125500 ms is 2 min 5.5 s. 7512300 ms is 2 h, 5 min and 12.3 s, and once hours are
		// present the hour field prints without a leading zero.
		assertEquals("00:02:05.5", Timer.toClock(125500));
		assertEquals("2:05:12.3", Timer.toClock(7512300));
		assertEquals("2 hrs 05 min 12.3 sec", Timer.toTimeString(7512300));
		assertEquals("1.5 sec", Timer.toSeconds(1500));
		assertEquals("1970-01-01T00:00:00.000Z", Timer.toGmtTimeString(0));
	}

	@Test
	public void addsSubtractsAndDivides() {
		Timer a = new Timer(1500);
		assertEquals(2000, a.plus(new Timer(500)).getElapsedTime());
		// minus keeps the sign: 1000 − 1500 = −500. The steps on a give 1500 + 500 − 1000 = 1000,
		// and div returns a double, 1500 / 3 = 500.
		assertEquals(-500, new Timer(1000).minus(a).getElapsedTime());
		a.incr(500);
		a.decr(new Timer(1000));
		assertEquals(1000, a.getElapsedTime());
		assertEquals(500.0, new Timer(1500).div(3), 0);
	}
}
