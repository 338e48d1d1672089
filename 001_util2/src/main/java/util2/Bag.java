/*
 * Counts occurrences of arbitrary objects in a HashMap that maps each distinct element to a boxed
 * Integer count, and exposes it through the Collection interface. Adding raises a count. Removing
 * lowers it and drops the key once the count would fall below one. unwrapInteger turns a missing
 * key into a count of 0. size and sum total the counts while numberOfElements counts distinct
 * keys, so two adds of "a" and one of "b" give size 3 and numberOfElements 2; BagIterator walks
 * the map entries and repeats each key as many times as its count.
 */
package util2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * a Bag is a collection that keeps a count of every element it contains:
 * Elements are not repeated in the Bag, rather their number is increased
 * for every occurrence of the same element. Remove removes one occurrence
 * at a time. Bags are similar to sets but handle duplicates differently.
 */
public class Bag implements Collection {
	/**
	 * Maps each distinct element to its Integer count; every other method reaches the counts
	 * through this map.
	 */
	private HashMap occurrenceDictionary;

	/**
	 * Yields each key as many times in a row as its count, so an entry <x,3> gives x, x, x before
	 * the next entry is fetched.
	 */
	class BagIterator implements Iterator {
		Iterator it;
		int count;
		private int i;
		private Map.Entry current;
		int bagSize;

		private BagIterator() {

		}

		/**
		 * bagSize is taken once here, so hasNext compares against the total at creation, while
		 * count tracks how many elements have been returned so far.
		 */
		public BagIterator(Bag aBag) {
			it = aBag.entrySetIterator();
			count = 0;
			i = 0;
			bagSize = aBag.size();
		}

		public boolean hasNext() {
			if (count < bagSize) {
				return true;
			} else {
				return false;
			}
		}

		public Object next() {
			if (!hasNext()) {
				throw new NoSuchElementException("BagIterator");
			}
			// A new entry is fetched on the first call (current is null) or once i has reached the
			// current count; otherwise i notes one more repetition of the same key. If the entries
			// come as x=2 then y=1, the calls return x (i=1), x (i=2), then y (i=1).
			if (current == null || i >= ((Integer) current.getValue()).intValue()) {
				i = 1;
				current = (Map.Entry) it.next();
			} else {
				i++;
			}
			count++;
			return current.getKey();
		}

		public void remove() {
			throw new UnsupportedOperationException("BagIterator");
		}

	}

	public Bag() {
		initialize(minimumSize());
	}

	/**
	 * Sizes the map at twice the requested number but never below minimumSize: Bag(20) starts with
	 * capacity 40, Bag(3) with 11.
	 */
	public Bag(int anInteger) {
		initialize(Math.max(anInteger + anInteger, minimumSize()));
	}

	public boolean add(Object newObject) {
		return add(newObject, 1);
	}

	/**
	 * Adds the given number to the existing count, an absent element counting as 0, and returns
	 * true whatever the count.
	 */
	public boolean add(Object newObject, int occurrences) {
		Object anInteger = getOccurrenceDictionary().get(newObject);
		int anInt = unwrapInteger(anInteger);
		getOccurrenceDictionary().put(newObject, anInt + occurrences);
		return true;
	}

	/**
	 * One count per distinct element in the map's value order, so the array length equals
	 * numberOfElements, not size.
	 */
	public int[] asIntArray() {
		int aSize = numberOfElements();
		int[] answer = new int[aSize];
		int i = 0;
		for (Iterator it = occurrenceIterator(); it.hasNext();) {
			answer[i] = ((Integer) it.next()).intValue();
			i++;
		}
		return answer;
	}

	/**
	 * Returns an iterator over key, value pairs of elements in
	 * the bag and their 1-based counts. For example, an element x
	 * if repeated 3 times, returns a single entry <x,3>
	 */

	public Iterator entrySetIterator() {
		return getOccurrenceDictionary().entrySet().iterator();
	}

	/**
	 * Returns a new List containing the occurrence count of every
	 * distinct element of the receiver.
	 */

	public List toList() {
		// Like asIntArray this holds counts rather than elements, so both toArray methods also
		// return counts.
		List answer = new ArrayList(numberOfElements());
		for (Iterator it = occurrenceIterator(); it.hasNext();) {
			answer.add(it.next());
		}
		return answer;
	}

	/**
	 * Mean count per distinct element, e.g. counts 2 and 1 give 1.5; an empty bag divides 0 by 0
	 * in float and gives NaN.
	 */
	public float avg() {
		return (float) sum() / numberOfElements();
	}

	public void clear() {
		occurrenceDictionary.clear();
	}

	public Iterator iterator() {
		return new BagIterator(this);
	}

	/**
	 * Returns the live map itself, so changes made through it change the bag.
	 */
	public HashMap getOccurrenceDictionary() {
		return occurrenceDictionary;
	}

	/**
	 * The char is boxed to a Character key and the int in the next method to an Integer key, so
	 * includes('A') does not find an Integer 65.
	 */
	public boolean includes(char aChar) {
		return getOccurrenceDictionary().containsKey(aChar);
	}

	public boolean includes(int anInt) {
		return getOccurrenceDictionary().containsKey(anInt);
	}

	public boolean contains(Object anObject) {
		return getOccurrenceDictionary().containsKey(anObject);
	}

	public boolean contains(boolean aBoolean) {
		return getOccurrenceDictionary().containsKey(aBoolean);
	}

	public void initialize(int anInt) {
		occurrenceDictionary = new HashMap(anInt);
	}

	public boolean isEmpty() {
		return getOccurrenceDictionary().isEmpty();
	}

	public Iterator keyIterator() {
		return getOccurrenceDictionary().keySet().iterator();
	}

	/**
	 * Starts from 0, so an empty bag returns 0.
	 */
	public int max() {
		int max = 0;
		for (Iterator e = occurrenceIterator(); e.hasNext();) {
			max = Math.max(max, ((Integer) e.next()).intValue());
		}
		return max;
	}

	public int min() {
		// Seeded from the first count rather than 0 so the result is the true smallest count; an
		// empty bag still returns 0.
		int min = 0;
		Iterator e = occurrenceIterator();
		if (e.hasNext()) {
			min = ((Integer) e.next()).intValue();
		}
		while (e.hasNext()) {
			min = Math.min(min, ((Integer) e.next()).intValue());
		}
		return min;
	}

	public static int minimumSize() {
		return 11;
	}

	public int numberOfElements() {
		return occurrenceDictionary.size();
	}

	public Iterator occurrenceIterator() {
		return getOccurrenceDictionary().values().iterator();
	}

	public int occurrencesOf(char aChar) {
		Object anInteger = getOccurrenceDictionary().get(aChar);
		return unwrapInteger(anInteger);
	}

	public int occurrencesOf(int anInt) {
		Object anInteger = getOccurrenceDictionary().get(anInt);
		return unwrapInteger(anInteger);
	}

	public int occurrencesOf(Object anObject) {
		Object anInteger = getOccurrenceDictionary().get(anObject);
		return unwrapInteger(anInteger);
	}

	public int occurrencesOf(boolean aBoolean) {
		Object anInteger = getOccurrenceDictionary().get(aBoolean);
		return unwrapInteger(anInteger);
	}

	/**
	 * Removes occurrences of oldObject one at a time and returns true
	 * if the last occurrence was removed
	 */

	public boolean remove(Object oldObject) {
		// A count above one is decremented and false returned; a count of one, or an absent
		// element with count 0, takes the else branch, removes the key and returns true.
		int anInt = occurrencesOf(oldObject);
		if (anInt > 1) {
			int dec = anInt - 1;
			getOccurrenceDictionary().put(oldObject, dec);
			return false;
		} else {
			getOccurrenceDictionary().remove(oldObject);
			return true;
		}

	}

	/**
	 * Total of all counts rather than the number of keys, which is also how many elements
	 * BagIterator yields.
	 */
	public int size() {
		return sum();
	}

	public int sum() {
		int sum = 0;
		for (Iterator it = occurrenceIterator(); it.hasNext();) {
			sum += ((Integer) it.next()).intValue();
		}
		return sum;
	}

	/**
	 * Prints the class name and the map, e.g. Bag({a=2, b=1}), with key order following the
	 * HashMap.
	 */
	public synchronized String toString() {
		StringBuilder b = new StringBuilder();
		b.append(getClass().getSimpleName());
		b.append("(").append(occurrenceDictionary).append(")");
		return b.toString();
	}

	private int unwrapInteger(Object anInteger) {
		return anInteger == null ? 0 : ((Integer) anInteger).intValue();
	}

	public boolean addAll(Collection c) {
		Iterator it = c.iterator();
		boolean result = false;
		while (it.hasNext()) {
			// add sits left of || so every element is added even after result is true; since add
			// always returns true, the result is true for any non-empty c.
			result = add(it.next()) || result;
		}
		return result;
	}

	public boolean containsAll(Collection c) {
		Iterator it = c.iterator();
		boolean result = true;
		while (it.hasNext()) {
			// Once result is false the && stops calling contains, and the false answer stands.
			result = result && contains(it.next());
		}
		return result;
	}

	public boolean removeAll(Collection c) {
		Iterator it = c.iterator();
		boolean result = false;
		while (it.hasNext()) {
			// remove sits left of || so it runs for every element; the result is true if any call
			// took the key-removing branch.
			result = remove(it.next()) || result;
		}
		return result;
	}

	public boolean retainAll(Collection c) {
		// Keys to drop are gathered first and removed afterwards, since removing from the key set
		// while iterating it would make the HashMap iterator throw
		// ConcurrentModificationException.
		Iterator it = keyIterator();
		List aList = new ArrayList();
		while (it.hasNext()) {
			Object each = it.next();
			if (!c.contains(each)) {
				aList.add(each);
			}
		}
		// Every occurrence of an element that is not kept goes.
		return getOccurrenceDictionary().keySet().removeAll(aList);
	}

	public Object[] toArray() {
		return toList().toArray();
	}

	public Object[] toArray(Object[] a) {
		return toList().toArray(a);
	}

}
