package randomdata;

import java.util.Random;

/** VapRandom wraps a java.util.Random generator and
illustrates a number of methods for checking the results of a
generator.
*/
public class VapRandom
    implements DataGeneration {

    private Random generator;

    public VapRandom() {
        super();
    }

    /** VapRandom with a seed, to repeat the same generator sequence
     should you need it.
     */
    public VapRandom(int anInteger) {
        super();
        // The int seed is widened to long, so VapRandom(1) and VapRandom(1L) repeat the same
        // sequence.
        createGenerator(anInteger);
    }

    /** VapRandom with a seed, to repeat the same generator sequence
     should you need it.
     */
    public VapRandom(long aLong) {
        super();
        createGenerator(aLong);
    }

    /** Return the chiSquared statistic for an array of floats.  */

    public double chiSquaredStatistic(float[] anArray) {

        //Create the sum of squared difference of counts from the average
        float avg = ArrayExtension.avg(anArray);
        int n = anArray.length;
        double sum = 0;
        for (int i = 0; i<anArray.length; i++ ) {
            sum += ((anArray[i]-avg)*(anArray[i]-avg)/avg);
        }

        // This is (sum - n) / sqrt(2n). An all-zero array makes avg 0, and the division gives NaN.
        return 1./Math.sqrt(2*n)*(sum-n);
    }

    public void createGenerator(long aLong) {
        // Replaces any earlier generator, restarting the sequence from this seed.
        generator = new Random(aLong);
    }

    /** Return an unseeded generator.*/

    public Random defaultGenerator() {
        return new Random();
    }

    /** Choose 10 floats between 0 inclusive and 1 exclusive:
<PRE>
                VapRandom rng = new VapRandom();
                for (int i = 0; i<10; i++) System.out.println(rng.next());
</PRE>
*/
    public static void example1() {
        VapRandom rng = new VapRandom();
        for (int i = 0; i<10; i++) System.out.println(rng.next());
    }

    /** Choose 10 floats from a generator seeded with 1.*/

    public static void example2() {
        VapRandom rng = new VapRandom(1);
        for (int i = 0; i<10; i++) System.out.println(rng.next());
    }

    /** Return the generator, creating a default one if needed. */

    public Random getGenerator() {
        // Unseeded unless createGenerator was called first.
        if (generator == null) generator = this.defaultGenerator();
        return generator;
    }

    /** Determine the goodness of fit to a uniform distribution
     from the bin counts of testRandomBin.
    */
    public static double goodnessOfFit(int nBins, int anInt) {
        int[] bins = testRandomBin(nBins, anInt);
        float avgBins = ArrayExtension.avg(bins);

        //Create sum of the differences of actual count from the average for each.
        float accum = 0;
        for (int j = 0; j< bins.length; j++ ) {
            // With 10 bins and 1000 draws the average is 100, so a bin holding 110 adds 100/100 =
            // 1.
            accum += ((bins[j]-avgBins)*(bins[j]-avgBins)/avgBins);
        }
        // Same form as chiSquaredStatistic: (accum - nBins) / sqrt(2 * nBins).
        return new Float(accum-nBins).doubleValue()/Math.sqrt(new Integer(nBins+nBins).doubleValue());
    }

    /** The next float, 0.0 <= aFloat < 1.0, as an Object.*/
    public Object next() {
        return new Float(getGenerator().nextFloat());
    }

    /** The next float. */

    public float nextFloat() {
        return getGenerator().nextFloat();
    }

    /** The next integer from the generator. */

    public int nextInt() {
        return getGenerator().nextInt();
    }
    public int nextInt(int i) {
        // Random.nextInt requires i > 0 and throws IllegalArgumentException otherwise.
        return getGenerator().nextInt(i);
    }
    public Object nextInteger() {
        return new Integer(this.nextInt());
    }

    /** Get a random integer of at most n digits.*/
    public int nextNDigitInt(int len) {
        // nextFloat is below 1, so len 3 gives 0..999. For large len the double-to-int cast stops
        // at Integer.MAX_VALUE, and float precision leaves many values unreachable.
        return (int)(this.getGenerator().nextFloat()*Math.pow(10., len));
    }
    public Integer nextNDigitInteger(int len) {
        return new Integer(this.nextNDigitInt(len));
    }

    /** Return the number of shifts of the test segment until it equals
     the first n values of the generator. Computationally expensive.
     */
    public static int testPeriod(int n) {

        float[] controlArray = new float[n];
        float[] testArray = new float[n];
        int period = 0;
        VapRandom rng = new VapRandom();

        for (int i = 0; i<n; i++ ) controlArray[i] = rng.nextFloat();

        //Loop until an identical segment of the random stream is encountered
        //This is very processor intensive.
        while (!ArrayExtension.arrayEq(controlArray,testArray)) {
            for (int j = 1; j< n; j++ ) testArray[j-1] = testArray[j];
            testArray[n-1] = rng.nextFloat();
            period++;
        }
        return period;
    }

    /** Return an array of counts used to test distribution.*/

    public static int[] testRandomBin(int nBins, int n) {
        int[] anArray = new int[nBins];
        VapRandom rng = new VapRandom();
        ArrayExtension.initArray(anArray,0);

        // Create n random numbers and increment counts based on random bin interval
        for (int i = 0; i<n; i++ ) {
            // Scales [0,1) by nBins; truncation maps each equal-width slice to one bin.
            int j = new Float(nBins*rng.nextFloat()).intValue();
            anArray[j]++;
        }

        return anArray;
    }

}
