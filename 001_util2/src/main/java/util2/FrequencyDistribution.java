/*
 * Counts numeric values into equal-width bins over a fixed min to max range and renders the counts
 * as a text histogram. The constructor checks the bin count and the range, then sizes a zeroed int
 * array. Each add maps a value to a bin index by scaling it against the range and increments that
 * slot. toHistorgram reads the same array and uses Apache Commons Math summary statistics only to
 * size the count column.
 */
package util2;

import java.util.Arrays;

import org.apache.commons.math.stat.descriptive.SummaryStatistics;

public class FrequencyDistribution {

	// Filled slots/bins represent the frequency
	
	private int[] fBins;

	/**
	 * Returns the live count array, so changes made by callers alter later histograms.
	 */
	public int[] bins() {
		return fBins;
	}
	
	/*
	 * Input range
	 */

	private double fMin;
	private double fMax;
	
	private SummaryStatistics fSummaryStats;

	/*
	 * Initialization 
	 */
	private void init(int nBins, double max, double min) {
		fBins = new int[nBins];
		Arrays.fill(fBins, 0);
		max(max);
		min(min);
	}

	private void max(double m){fMax = m;}
	private void min(double m){fMin = m;}

	public double max(){return fMax;}
	public double min(){return fMin;}
	
	private double scaleToUnitCircle(double v){
		return Math.abs((v - min())/(max() - min()));
	}
	
	
	private int binNumber(double v){
		// Example with 5 bins over 0 to 10: 3 scales to 0.3, times 5 gives 1.5, truncated to bin
		// 1; 10 scales to exactly 5 and is moved down to bin 4. Values at least one bin width past
		// max (here 12 or more) give an index beyond the array and throw
		// ArrayIndexOutOfBoundsException, as does any add when there are zero bins.
		int n = (int)(nBins() * scaleToUnitCircle(v));
		// the upper bound of the range belongs to the last bin
		return (n == nBins() && n > 0) ? n - 1 : n;
	}

	private int nBins(){
		return bins().length;
	}
	
	/*
	 * Helper
	 */
	
	private String concat(Object...args){
		StringBuilder b = new StringBuilder();
		for(Object each: args){
			b.append(each);
		}
		return b.toString();
	}
	
	private void incrBin(int n){
		this.incrBinBy(n, 1);
	}
	private void incrBinBy(int n, int j){
		this.bins()[n] = this.bins()[n] + j;
	}
	
	/*
	 * Constructor
	 */
	public FrequencyDistribution(int nBins, double min, double max){
		if(nBins < 0){
			throw new RuntimeException("number of bins cannot be less than 0");
		}
		double r = max - min;
		if(r <= 0){
			throw new RuntimeException(concat("range must be greater than 0: lower = ", min , " upper = ", max));
		}
		this.init(nBins, max, min);
	}
	
	/*
	 * Define the behaviour
	 */
	
	public void add(Number v){		
		this.incrBin(binNumber(v.doubleValue()));
	}

	public void add(Number v, int times){		
		this.incrBinBy(binNumber(v.doubleValue()), times);
	}

	private SummaryStatistics toSummaryStat(){
		SummaryStatistics stats = new SummaryStatistics();
		for(int i = 0 ; i < bins().length; i++){
			stats.addValue(bins()[i]);
		}
		return stats;
	}

	private int maxFreqWidth(){
		SummaryStatistics s = this.toSummaryStat();
		int m = (int) s.getMax();
		return new Integer(m).toString().length();
	}
	
	public String toHistorgram(){
		JazzStringBuilder b = new JazzStringBuilder();
		b.hyphen(80).nl();
		for(int i = 0; i <  bins().length; i++){
			// Each row is a bar, the count left-aligned in a column one wider than the digits of
			// the largest count, a bar, then one star per count; counts 3 and 12 give "|3  |***"
			// and "|12 |************".
			b.bar().appendPadRight(bins()[i], maxFreqWidth() + 1).bar().star(bins()[i]).nl();
		}
		b.hyphen(80);
		return b.toString();
	}

}
