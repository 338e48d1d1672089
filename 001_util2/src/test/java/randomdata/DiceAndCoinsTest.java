/*
 * Rolls dice and flips coins hundreds of times, checking each result's range and that the tallies
 * kept by the generators match what the test counts itself. The coin flipper's runs are checked to
 * hold only one letter each and, together, every flip of that letter.
 */
package randomdata;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Iterator;

import org.junit.Test;

import util2.Bag;

/**
 * Dice, coins and the coin flipper's runs.
 */
public class DiceAndCoinsTest {

	@Test
	public void diceRollWithinTheirFacesAndCountOutcomes() {
		// setToZeroBased makes the four-sided die answer 0 to 3.
		MultiSidedDie zeroBased = new MultiSidedDie(4);
		zeroBased.setToZeroBased();
		DieRoller roller = new DieRoller(6);
		// Two six-sided dice sum to 2 through 12, eleven outcomes, so 13 never occurs.
		DiceRoller dice = new DiceRoller(6, 2);
		for (int i = 0; i < 600; i++) {
			int z = zeroBased.roll();
			assertTrue(z >= 0 && z <= 3);
			int r = roller.roll();
			assertTrue(r >= 1 && r <= 6);
			int d = dice.roll();
			assertTrue(d >= 2 && d <= 12);
		}
		assertEquals(600, ArrayExtension.sum(roller.occurrencesArray()));
		assertEquals(600, ArrayExtension.sum(dice.occurrencesArray()));
		assertArrayEquals(new int[] {2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12}, dice.possibleOutcomes());
		assertEquals(0, dice.occurrencesOf(13));
		// ps(n) is the number of rolls divided by the occurrences of n: 600 rolls with 100 threes
		// gives 6.
		assertEquals(600f / roller.occurrencesOf(3), roller.ps(3), 1e-4);
		assertEquals(600f / dice.occurrencesOf(7), dice.ps(7), 1e-4);
	}

	@Test
	public void coinsCountHeadsAndGiveTheirValues() {
		Coin coin = new Coin();
		OneOrZero bit = new OneOrZero();
		TrueOrFalse truth = new TrueOrFalse();
		int heads = 0;
		for (int i = 0; i < 400; i++) {
			if (coin.flip().equals("H")) {heads++;}
			int b = (Integer) bit.next();
			assertTrue(b == 0 || b == 1);
			assertTrue(truth.next() instanceof Boolean);
		}
		assertEquals(heads, coin.getHeads());
		assertEquals(400 - heads, coin.getTails());
		assertEquals(heads / 400f, coin.pH(), 1e-6);
		assertEquals(1 - heads / 400f, coin.pT(), 1e-6);
		// 400 flips of a fair coin give a share of heads well inside 0.3 to 0.7, so a chance
		// failure is very unlikely.
		assertTrue(coin.pH() > 0.3 && coin.pH() < 0.7);
	}

	/** Every run holds only the letter, and the runs together hold every flip of it. */
	private static void assertRuns(Bag runs, String letter, String series) {
		int total = 0;
		for (Iterator it = runs.iterator(); it.hasNext();) {
			String run = (String) it.next();
			assertTrue(run, run.matches("(" + letter + ")+"));
			total += run.length();
		}
		// Removing the letter and comparing lengths counts its flips: "HTH" without "H" is "T", so
		// 2.
		assertEquals(series.length() - series.replace(letter, "").length(), total);
	}

	@Test
	public void coinFlipperFindsHeadsAndTailsRuns() {
		CoinFlipper flipper = new CoinFlipper();
		for (int i = 0; i < 50; i++) {flipper.flip();}
		String series = String.join("", flipper.outcomeSeries());
		assertEquals(50, series.length());
		assertRuns(flipper.headsRuns(), "H", series);
		assertRuns(flipper.tailsRuns(), "T", series);
		float[] p = flipper.probabilitySeries();
		// The last probability is the share of heads over all 50 flips.
		assertEquals((series.length() - series.replace("H", "").length()) / 50f, p[49], 1e-6);
	}
}
