package util2;

import java.util.ArrayList;
import java.util.List;

import randomdata.Coin;

/**
 * Runs a number of coin-flip walks from zero and tallies where each ends.
 */
public class RandomWalk {
	private Coin fCoin;
	private int fSteps;
	private int fWalks;
	private Bag fResults;
	private List<int[]> fPositions;
	public RandomWalk(int s, int w) {
		fCoin = new Coin();
		fResults = new Bag();
		init(s, w);
	}
	private void init(int s, int w) {
		steps(s);
		walks(w);
		fPositions = new ArrayList<int[]>();
	}
	public List<int[]> positions() {
		return fPositions;
	}
	private void steps(int s) {
		fSteps = s;
	}
	private void walks(int w) {
		fWalks = w;
	}
	private Coin coin() {
		return fCoin;
	}
	public int walks() {
		return fWalks;
	}
	public int steps() {
		return fSteps;
	}
	public int endPosition(int i) {
		// Counts the walks that ended at position i.
		return fResults.occurrencesOf(i);
	}
	private void updateResults(int i) {
		fResults.add(Integer.valueOf(i));
	}
	/**
	 * Start at zero, take a step until reach steps;
	 * Each step is found by flipping the coin. Heads increase the 
	 * step distance from zero. Tails decrease the distance from zero
	 */
	private void doWalk(int[] p){
		int pos = 0;
		for (int i=0; i < steps(); i++) {
			if (coin().flip().equals("H"))
				pos++;
			else
				pos--;
			// Position after each step, so the last entry is the end position.
			p[i] = pos;
		}
		// The end always has the parity of steps: 4 steps can end at -4, -2, 0, 2 or 4.
		updateResults(pos);
	}
	/**
	 * Results and positions accumulate across runs; nothing is cleared.
	 */
	public void run() {
		for (int i=0; i < walks(); i++) {
			int[] pos = new int[steps()];
			doWalk(pos);
			positions().add(pos);
		}
	}
	public Bag results() {
		return fResults;
	}
}
