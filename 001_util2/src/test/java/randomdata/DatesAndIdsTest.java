/*
 * Draws many values from the date, timestamp, sequence, padding and id generators and matches each
 * against its year range, day offset, pattern or width. Checks on random values run in loops of
 * 100 or 200 draws, so a bound broken only now and then is likely to show.
 */
package randomdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import util2.PseudoUUIDGenerator;
import util2.TimestampGenerator;
import util2.UUIDGenerator;

/**
 * Dates, timestamps, sequences, padding and ids.
 */
public class DatesAndIdsTest {

	@Test
	public void datesFallInTheirYearsOrDays() {
		// Both years are inclusive bounds; 1990 to 1990 allows only 1990, written with dots as the
		// pattern below expects.
		DateGenerator years = new DateGenerator(2000, 2001);
		DateGenerator strings = new DateGenerator(1990, 1990);
		strings.asStrings();
		strings.dotSeparator();
		VapCalendar start = new VapCalendar();
		// days picks dates from start up to five days on; dayStrings is built from a day count
		// alone and answers strings.
		BoundedDateGenerator days = new BoundedDateGenerator(start, 5);
		BoundedDateGenerator dayStrings = new BoundedDateGenerator(3);
		dayStrings.asStrings();
		String today = start.asString();
		for (int i = 0; i < 100; i++) {
			Calendar c = Calendar.getInstance();
			c.setTime((Date) years.next());
			assertTrue(c.get(Calendar.YEAR) == 2000 || c.get(Calendar.YEAR) == 2001);
			assertTrue(((String) strings.next()).matches("1990\\.\\d{1,2}\\.\\d{1,2}"));
			// Dividing the millisecond difference by 86,400,000, the milliseconds in a day, gives
			// whole days, and both 0 and 5 are allowed.
			long offset = (((VapCalendar) days.next()).getTimeInMillis() - start.getTimeInMillis()) / 86400000L;
			assertTrue(offset >= 0 && offset <= 5);
			assertTrue(((String) dayStrings.next()).matches("\\d{4}\\.\\d{1,2}\\.\\d{1,2}"));
		}
		// the start date is left as it was
		assertEquals(today, start.asString());
		// stringDate must give the same text as VapCalendar.asString.
		assertEquals(days.stringDate(start), start.asString());
		assertTrue(new TimestampGenerator().next() instanceof Timestamp);
		// The true flag makes the generator answer a Long instead of a Timestamp.
		assertTrue(new TimestampGenerator(true).next() instanceof Long);
	}

	@Test
	public void sequencesStepAndPad() {
		// With interval 5 and width 4 the first value is 5, not 0, zero-padded to "0005", then 10
		// gives "0010".
		MonotonicSeriesGenerator series = new MonotonicSeriesGenerator();
		series.interval(5);
		series.asStrings();
		series.width(4);
		assertEquals("0005", series.next());
		assertEquals("0010", series.next());
		SequenceNumberGenerator numbers = new SequenceNumberGenerator(5, 99);
		// The pattern allows five characters with three leading zeros, so values up to 99 are
		// padded to width 5.
		assertTrue(((String) numbers.next()).matches("000\\d\\d"));
		SequenceWithPrefixGenerator prefixed = new SequenceWithPrefixGenerator(8, "AB");
		// Two prefix letters plus six digits fill the width of 8; with width 0 the pattern allows
		// unpadded digits and a minus sign.
		assertTrue(((String) prefixed.next()).matches("AB\\d{6}"));
		assertTrue(((String) new SequenceWithPrefixGenerator(0, "AB").next()).matches("AB-?\\d+"));
		SequenceWithPrefixTableGenerator table = new SequenceWithPrefixTableGenerator();
		table.addAll(new String[] {"X", "Y"});
		table.width(5);
		assertTrue(((String) table.next()).matches("[XY]\\d{4}"));
		assertEquals("00042", StringPadder.pad(42, 5));
		// Text longer than the width keeps its rightmost characters: "123456" at width 4 becomes
		// "3456".
		assertEquals("3456", StringPadder.pad("123456", 4));
		StringPadder right = new StringPadder(4, '*');
		right.padRight();
		assertEquals("ab**", right.pad("ab"));
	}

	@Test
	public void idsAreUniqueAndHaveTheirForm() {
		UUIDGenerator uuids = new UUIDGenerator();
		PseudoUUIDGenerator pseudo = new PseudoUUIDGenerator();
		// 15 random characters come before an eight-digit counter; start 41 makes the first
		// counter value 42.
		pseudo.textSize(15);
		pseudo.start(41);
		Set<Object> seen = new HashSet<Object>();
		for (int i = 0; i < 200; i++) {
			String id = (String) uuids.next();
			// The shape of UUID.generate: '_' followed by 22 URL-safe Base64 characters.
			assertTrue(id, id.matches("_[A-Za-z0-9_-]{22}"));
			assertTrue(seen.add(id));
		}
		assertTrue(((String) pseudo.next()).matches("[0-9A-Za-z_]{15}00000042"));
		// The default length is 23, and textSize 0 leaves only the counter, starting at 1.
		assertEquals(23, ((String) new PseudoUUIDGenerator().next()).length());
		PseudoUUIDGenerator counter = new PseudoUUIDGenerator();
		counter.textSize(0);
		assertEquals("00000000000000000000001", counter.next());
	}
}
