/*
 * Checks the dice and random-walk simulations by totals that must hold whatever the random
 * outcome. It also checks the counting helpers Bag, FrequencyDistribution and Counter with fixed
 * inputs.
 */
package util2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/**
 * Craps and random walks, and the Bag, FrequencyDistribution and Counter they count with.
 */
public class SimulationsAndCountingTest {

	@Test
	public void crapsGamesAddUp() {
		CrapsGame game = new CrapsGame(500);
		game.play();
		assertEquals(500, game.gamesPlayed());
		assertEquals(500, game.gamesWon() + game.gamesLost());
		int points = 0;
		int pointWins = 0;
		// Every game ends as a natural, as craps or by setting one of these points. Each point is
		// then won or lost, so wins equal naturals plus point wins.
		for (int p : new int[] {4, 5, 6, 8, 9, 10}) {
			points += game.pointEst(p);
			pointWins += game.pointWon(p);
			assertEquals(game.pointEst(p), game.pointWon(p) + game.pointLost(p));
		}
		assertEquals(500, game.naturals() + game.craps() + points);
		assertEquals(game.gamesWon(), game.naturals() + pointWins);
		assertTrue(game.toResultsString().contains("Games played => 500"));
	}

	@Test
	public void randomWalksEndWhereTheirStepsLead() {
		// A hundred walks of four unit steps each; each recorded position array holds the four
		// positions, the first always ±1.
		RandomWalk walk = new RandomWalk(4, 100);
		walk.run();
		assertEquals(100, walk.positions().size());
		int ends = 0;
		for (int i = -4; i <= 4; i++) {ends += walk.endPosition(i);}
		assertEquals(100, ends);
		// After four ±1 steps the end position is even, so odd ends such as 1 never occur.
		assertEquals(0, walk.endPosition(1));
		for (int[] p : walk.positions()) {
			assertEquals(4, p.length);
			assertEquals(1, Math.abs(p[0]));
		}
	}

	@Test
	public void bagCountsOccurrences() {
		Bag bag = new Bag();
		bag.addAll(Arrays.asList("a", "a", "a", "b"));
		bag.add("c", 3);
		// size counts occurrences (3+1+3=7), numberOfElements counts distinct elements (3), and
		// the average is 7/3 per element.
		assertEquals(7, bag.size());
		assertEquals(3, bag.numberOfElements());
		assertEquals(3, bag.max());
		assertEquals(1, bag.min());
		assertEquals(7 / 3f, bag.avg(), 1e-6);
		// remove takes away one occurrence, leaving two of "a".
		assertFalse(bag.remove("a"));
		assertEquals(2, bag.occurrencesOf("a"));
		// Every element not in the list is dropped, with all its occurrences, leaving only the
		// three "c".
		bag.retainAll(Arrays.asList("c"));
		assertEquals(0, bag.occurrencesOf("a"));
		assertFalse(bag.contains("b"));
		assertEquals(3, bag.size());
	}

	@Test
	public void frequencyDistributionBinsTheRange() {
		// Four bins over 0 to 10 are 2.5 wide: 0 falls in bin 0, 2.5 in bin 1 and 5 (added three
		// times) in bin 2. The upper bound 10 lands in the last bin.
		FrequencyDistribution f = new FrequencyDistribution(4, 0, 10);
		f.add(0);
		f.add(2.5);
		f.add(10);
		f.add(5, 3);
		assertArrayEquals(new int[] {1, 1, 3, 1}, f.bins());
		String h = f.toHistorgram();
		// A histogram line shows the count and one star per occurrence.
		assertTrue(h, h.contains("|3 |***\n"));
		Counter c = new Counter();
		c.incr();
		assertEquals(2, c.incr());
		assertEquals("Counter(2)", c.toString());
	}

	@Test(expected = RuntimeException.class)
	public void anEmptyRangeIsRefused() {
		// Equal minimum and maximum leave a zero-width range, which the constructor rejects.
		new FrequencyDistribution(4, 3, 3);
	}
}
