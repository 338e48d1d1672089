/*
 * Returns random orderings of a held list. An index array, built as 0..size-1, is shuffled in
 * place on each next() call, and the list elements are copied into a new list in that order.
 * firstN() caps how many are copied, with -1 meaning all of them. The index array is kept between
 * calls, so every shuffle starts from the previous order.
 */
package util2;

import java.util.ArrayList;
import java.util.List;

import randomdata.AbstractDataGenerator;
import randomdata.DataGeneration;
import randomdata.VapRandom;

public class ListShuffle extends AbstractDataGenerator {
	private List fList;
	private int[] fPositions;
	private int fFirstN;
	public ListShuffle(List aList) {
		fList = new ArrayList();
		fFirstN = -1;
		setList(aList);
		initPositions();
	}
	public ListShuffle(List aList, int n) {
		fList = new ArrayList();
		fFirstN = -1;
		setList(aList);
		initPositions();
		firstN(n);
	}
	/**
	 * Built on the first call and again whenever the list size has changed.
	 */
	private void initPositions() {
		if (fPositions != null && fPositions.length == fList.size())
			return;
		fPositions = new int[fList.size()];
		int i=0;
		while (i < fList.size()) {
			// The index is read before the increment, so slot 0 gets 0, slot 1 gets 1, and so on.
			fPositions[i] = i++;
		}
	}
	public int firstN() {
		return fFirstN;
	}
	public void firstN(int i) {
		fFirstN = i;
	}
	public void setList(List aList) {
		fList = aList;
	}
	public List getList() {
		return fList;
	}
	public void add(Object v) {
		fList.add(v);
	}
	public int size() {
		return fList.size();
	}
	public DataGeneration defaultGenerator() {
		return new VapRandom();
	}
	public Object next() {
		 initPositions();
		 shuffle(positions());
		 int aSize;
		 if (firstN() != -1) {
			 aSize = firstN();
		 } else {
			 aSize = fList.size();
		 }
		 List aList = new ArrayList(aSize);
		 for (int i=0; i < aSize; i++) {
			 aList.add(getList().get(fPositions[i]));
		 }
		 return aList;
	}
	public int[] positions() {
		return fPositions;
	}
	/**
	 * pairwise swap
	 * use another random number for choice of swap
	 * in case i==j -- what happens? nothing.
	 */
	private void shuffle(int[] array) {
		int n = array.length;
		int temp;
		for (int i=n; i > 1; i--) {
			// Working down from the last slot, slot i-1 swaps with slot j; the cast expects the
			// VapRandom that defaultGenerator returns.
			int j = ((VapRandom)getGenerator()).nextInt(i);
			temp = array[j];
			array[j] = array[i-1];
			array[i-1] = temp;
		}
	}
}
