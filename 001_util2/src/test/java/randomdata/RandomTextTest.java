/*
 * Draws text, characters, list picks, names, states, addresses and passwords many times and checks
 * each against its size, alphabet or pattern. One test expects asking a selector for more items
 * than its list holds to throw.
 */
package randomdata;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

import util2.NonEmptyStringGenerator;
import util2.PasswordGenerator;

/**
 * Random text, characters, picks from lists, names, states, addresses and passwords.
 */
public class RandomTextTest {

	@Test
	public void textStaysWithinItsSizeAndAlphabet() {
		// A maximum size of 2 allows any length up to 2.
		RandomTextGenerator small = new RandomTextGenerator(2);
		RandomTextGenerator digits = new RandomTextGenerator();
		digits.maxWordSize(3);
		digits.alphabet("0123456789");
		// makeExactSize turns the maximum of 3 into an exact length, and the alphabet limits the
		// characters to digits.
		digits.makeExactSize();
		// Wrapped around a size-1 generator, the non-empty generator must answer exactly one
		// character on every draw.
		NonEmptyStringGenerator nonEmpty = new NonEmptyStringGenerator(new RandomTextGenerator(1));
		for (int i = 0; i < 200; i++) {
			assertTrue(((String) small.next()).length() <= 2);
			assertTrue(((String) digits.next()).matches("[0-9]{3}"));
			assertEquals(1, ((String) nonEmpty.next()).length());
		}
	}

	@Test
	public void randomCharsComeFromTheirAlphabet() {
		RandomChar printable = new RandomChar();
		RandomChar ab = new RandomChar(new char[] {'a', 'b'});
		// blankWeight 100 gives a die of 1 + 1 * 100 / 100 = 2 sides: side 0 gives 'x' and side 1
		// gives ' ', so both must appear.
		RandomChar blanks = new RandomChar(new char[] {'x'});
		blanks.blankWeight(100);
		Set<Character> seen = new HashSet<Character>();
		for (int i = 0; i < 400; i++) {
			char c = (Character) printable.next();
			// The default alphabet runs from ' ' to '~', the printable ASCII characters.
			assertTrue(c >= ' ' && c <= '~');
			char d = (Character) ab.next();
			assertTrue(d == 'a' || d == 'b');
			seen.add((Character) blanks.next());
		}
		assertEquals(new HashSet<Character>(Arrays.asList('x', ' ')), seen);
	}

	@Test
	public void listSelectorsPickMembers() {
		RandomListSelector colors = new RandomListSelector(new Object[] {"red", "green"});
		colors.add("blue");
		Set<Object> seen = new HashSet<Object>();
		for (int i = 0; i < 200; i++) {seen.add(colors.next());}
		assertEquals(new HashSet<Object>(Arrays.asList("red", "green", "blue")), seen);
		// nAtATime(2) makes next answer a List of two different members.
		colors.nAtATime(2);
		List two = (List) colors.next();
		assertEquals(2, new HashSet<Object>(two).size());

		// Takes one pick from each array, in order, as an Object[].
		MultiRandomListSelector pairs = new MultiRandomListSelector(new Object[] {"a", "b"}, new Object[] {"1"});
		Object[] pair = (Object[]) pairs.next();
		assertTrue(pair[0].equals("a") || pair[0].equals("b"));
		assertEquals("1", pair[1]);
		// add(0, "x") answers the selector, so the call chains into next.
		assertArrayEquals(new Object[] {"x"}, (Object[]) new MultiRandomListSelector().add(0, "x").next());
		// Joins one pick from each array into a string, so "mm" or "ll" is followed by "00".
		String s = (String) new RandomStringsFromLists(new Object[] {"mm", "ll"}, new Object[] {"00"}).next();
		assertTrue(s, s.matches("(mm|ll)00"));
	}

	@Test(expected = RuntimeException.class)
	public void askingForMoreItemsThanTheListHoldsThrows() {
		RandomListSelector one = new RandomListSelector(new Object[] {"a"});
		one.nAtATime(2);
		one.next();
	}

	@Test
	public void namesStatesAndAddressesHaveTheirForms() {
		RandomNames names = new RandomNames();
		RandomNames shortNames = new RandomNames(10);
		// The list must hold the code CT but not CN.
		List<String> states = Arrays.asList(new RandomUSStates().arrayOfStates());
		assertTrue(states.contains("CT"));
		assertTrue(!states.contains("CN"));
		for (int i = 0; i < 100; i++) {
			String name = (String) names.next();
			// A capitalized first name, a one-letter initial, then a capitalized last name.
			assertTrue(name, name.matches("[A-Z][a-z]* [A-Z] [A-Z]\\S+"));
			assertTrue(((String) shortNames.next()).length() <= 10);
			assertTrue(states.contains(new RandomUSStates().next()));
			String address = (String) new RandomUSAddresses().next();
			// A house number of 1 to 4 digits, a street with one of the listed suffixes, then a
			// two-letter state and a five-digit code.
			assertTrue(address, address.matches("\\d{1,4} .* (ST|CT|BLVD|WAY|HWY|LN|RD|DR) .* [A-Z]{2} \\d{5}"));
		}
	}

	@Test
	public void passwordsHaveTheirSizeDigitsAndUppercase() {
		// The 12-character passwords must hold at least two digits and an uppercase letter; the
		// default size is 8, and size(10) changes it.
		PasswordGenerator twelve = new PasswordGenerator(12);
		PasswordGenerator oneDigit = new PasswordGenerator();
		oneDigit.minDigits(1);
		PasswordGenerator sized = new PasswordGenerator();
		sized.size(10);
		for (int i = 0; i < 50; i++) {
			String pw = (String) twelve.next();
			assertEquals(12, pw.length());
			assertTrue(pw, pw.replaceAll("[^0-9]", "").length() >= 2);
			assertTrue(pw, pw.matches(".*[A-Z].*"));
			assertEquals(8, ((String) oneDigit.next()).length());
			assertEquals(10, ((String) sized.next()).length());
		}
	}
}
