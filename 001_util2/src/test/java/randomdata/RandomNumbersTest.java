/*
 * Checks the integer, decimal and float generators against their bounds, signs, sizes and scales,
 * and checks VapRandom's seeding and its statistical tests. Random checks loop so that a rarely
 * broken bound has many chances to show; the final test covers ArrayExtension's sums, averages and
 * comparisons.
 */
package randomdata;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.math.BigInteger;

import org.junit.Test;

import util2.RandomBigInteger;
import util2.RandomDouble;
import util2.RandomFloat;
import util2.RandomInteger;
import util2.RandomLong;

/**
 * VapRandom, the integer and decimal generators, the Random* classes and the generator checks.
 */
public class RandomNumbersTest {

	/**
	 * Unboxes a generator's result; a result that is not an Integer fails the cast.
	 */
	private static int nextInt(DataGeneration aDG) {
		return ((Integer) aDG.next()).intValue();
	}

	@Test
	public void seededVapRandomRepeatsItsSequence() {
		// An int seed and a long seed of 7 must give the same floats, each in [0, 1).
		VapRandom a = new VapRandom(7);
		VapRandom b = new VapRandom(7L);
		for (int i = 0; i < 5; i++) {
			float f = a.nextFloat();
			assertEquals(f, b.nextFloat(), 0);
			assertTrue(f >= 0 && f < 1);
		}
		assertTrue(a.nextNDigitInt(3) < 1000);
	}

	@Test
	public void integerGeneratorsKeepTheirBoundsSignsAndSizes() {
		// Both -4 and -3 must appear, so the upper bound is inclusive; seen is indexed by v + 4,
		// mapping -4 to 0 and -3 to 1.
		BoundedIntegerGenerator bounded = new BoundedIntegerGenerator(-4, -3);
		BoundedIntegerGenerator zero = new BoundedIntegerGenerator(5, 5);
		SignedIntegerGenerator negative = new SignedIntegerGenerator();
		negative.negative();
		// Two digits keep every value below 100.
		FixedSizeIntegerGenerator fixed = new FixedSizeIntegerGenerator(2);
		boolean[] seen = new boolean[2];
		for (int i = 0; i < 200; i++) {
			int v = nextInt(bounded);
			assertTrue(v == -4 || v == -3);
			seen[v + 4] = true;
			assertEquals(5, nextInt(zero));
			assertTrue(nextInt(negative) <= 0);
			assertTrue(nextInt(fixed) < 100);
			assertTrue(new IntegerGenerator().next() instanceof Integer);
		}
		assertTrue(seen[0] && seen[1]);
	}

	@Test
	public void decimalGeneratorsKeepScaleAndSign() {
		// Default values must have scale 2 and vary; with 5 digits, 2 of them after the point,
		// positive values stay in [0, 1000).
		DecimalGenerator byDefault = new DecimalGenerator();
		DecimalGenerator positive = new DecimalGenerator(5, 2);
		positive.positiveOnly();
		boolean differ = false;
		BigDecimal first = (BigDecimal) byDefault.next();
		for (int i = 0; i < 20; i++) {
			BigDecimal d = (BigDecimal) byDefault.next();
			assertEquals(2, d.scale());
			differ |= !d.equals(first);
			BigDecimal p = (BigDecimal) positive.next();
			assertTrue(p.signum() >= 0 && p.compareTo(new BigDecimal("1000")) < 0);
		}
		assertTrue(differ);
	}

	@Test
	public void randomNumberClassesStayInTheirRanges() {
		RandomFloat upTo10 = new RandomFloat(10);
		RandomFloat from5 = new RandomFloat(5, 10);
		float max = 0;
		for (int i = 0; i < 500; i++) {
			float f = (Float) upTo10.next();
			float g = (Float) from5.next();
			assertTrue(f >= 0 && f < 10);
			assertTrue(g >= 5 && g < 10);
			// g - 4 shifts [5, 10) to [1, 6), so a maximum over 2 shows that values do not cluster
			// at the low end.
			max = Math.max(max, Math.max(f, g - 4));
			double d = (Double) new RandomDouble().next();
			assertTrue(d >= 0 && d < 1);
		}
		assertTrue(max > 2);
		assertTrue(new RandomInteger().next() instanceof Integer);
		assertTrue(new RandomLong().next() instanceof Long);
		assertTrue(new RandomBigInteger().next() instanceof BigInteger);
	}

	@Test
	public void generatorChecksCountDrawsAndEnd() {
		// The 1000 draws spread over 10 bins must all be counted.
		int[] bins = VapRandom.testRandomBin(10, 1000);
		assertEquals(1000, ArrayExtension.sum(bins));
		// The fit statistic for 10000 draws over 10 bins must stay within 20 either way.
		assertTrue(Math.abs(VapRandom.goodnessOfFit(10, 10000)) < 20);
		// For three equal counts of 100 the expected statistic is -3 / √6, about -1.22.
		assertEquals(-3 / Math.sqrt(6), new VapRandom().chiSquaredStatistic(new float[] {100, 100, 100}), 1e-6);
		assertTrue(VapRandom.testPeriod(1) > 0);
	}

	@Test
	public void arrayExtensionComparesSumsAndAverages() {
		assertTrue(ArrayExtension.arrayEq(new int[] {1, 2}, new int[] {1, 2}));
		assertTrue(!ArrayExtension.arrayEq(new float[] {1, 2}, new float[] {1, 3}));
		// The average of 2 and 3 is 2.5; initArray then fills every slot with 4.
		assertEquals(2.5, ArrayExtension.avg(new double[] {2, 3}), 0);
		int[] a = new int[3];
		ArrayExtension.initArray(a, 4);
		assertArrayEquals(new int[] {4, 4, 4}, a);
		assertEquals(2, ArrayExtension.toVector(new Object[] {"a", "b"}).size());
	}
}
