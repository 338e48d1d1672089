/*
 * Holds several RandomListSelector objects and draws from all of them at once. Constructors size
 * the array with initialize and then fill each selector by index; add and addAll extend one
 * selector by index and return this for chaining. next asks each selector for one item, so each
 * slot of the result comes from its own list.
 */
package randomdata;

import java.util.Vector;

/* multiple random list generators maintained together */

public class MultiRandomListSelector implements DataGeneration
{
	/**
	 * Null until initialize or lists runs; lists then replaces null with a single empty selector.
	 */
	RandomListSelector[] listsArray;
public MultiRandomListSelector() {}
public MultiRandomListSelector(Object[] anArray) {
	this.initialize(1);
	this.lists()[0].addAll(anArray);
	}
public MultiRandomListSelector(Object[] anArray1, Object[] anArray2) {
	this.initialize(2);
	this.lists()[0].addAll(anArray1);
	this.lists()[1].addAll(anArray2);
	}
public MultiRandomListSelector(Object[] anArray1, Object[] anArray2, Object[] anArray3) {
	this.initialize(3);
	this.lists()[0].addAll(anArray1);
	this.lists()[1].addAll(anArray2);
	this.lists()[2].addAll(anArray3);
	}
public MultiRandomListSelector(int anInt) {
	this.initialize(anInt);
	}
public MultiRandomListSelector(Vector aVector) {
	this.initialize(1);
	this.lists()[0].addAll(aVector);
	}
public MultiRandomListSelector(Vector aVector1, Vector aVector2) {
	this.initialize(2);
	this.lists()[0].addAll(aVector1);
	this.lists()[1].addAll(aVector2);
	}
public MultiRandomListSelector(Vector aVector1, Vector aVector2, Vector aVector3) {
	this.initialize(3);
	this.lists()[0].addAll(aVector1);
	this.lists()[1].addAll(aVector2);
	this.lists()[2].addAll(aVector3);
	}
/**
 * anInt indexes lists(), so it must be below the number of selectors, otherwise the array access
 * throws.
 */
public MultiRandomListSelector add(int anInt, Object anObject) {
	this.lists()[anInt].add(anObject);
	return this;
	}
public MultiRandomListSelector addAll(int anInt, Object[] anArray) {
	this.lists()[anInt].addAll(anArray);
	return this;
	}
public MultiRandomListSelector addAll(int anInt, Vector aVector) {
	this.lists()[anInt].addAll(aVector);
	return this;
	}
/**
 * A single empty selector, so add(0, x) works without initialize().
 */
public RandomListSelector[] defaultListsArray() {
	return new RandomListSelector[] {new RandomListSelector()};
	}
public static void example() {
	String[] array1 = {"mm", "ll", "aa", "uu"};
	String[] array2 = {"00", "01", "11", "23"};
	MultiRandomListSelector aDG = new MultiRandomListSelector(array1, array2);
	System.out.println("================");
	for (int i = 0; i < 100; i++) {
		System.out.println(aDG.next());
		}
	}
/**
 * Replaces the whole array with anInt fresh empty selectors, discarding any already filled.
 */
public void initialize(int anInt) {
	listsArray = new RandomListSelector[anInt];
	for (int i = 0; i < anInt; i++) {
		listsArray[i] = new RandomListSelector();
		}
	}
public RandomListSelector[] lists() {
	if (listsArray == null)
		listsArray = this.defaultListsArray();
	return listsArray;
	}
/* returns array of selected items, each item being the result of one of
   the end list generators */
public Object next() {
	// With the two lists of example, one call yields a two-element array such as aa then 23, each
	// item picked independently.
	int j = this.lists().length;
	Object[] anArray = new Object[j];
	for (int i = 0; i < j; i++) {
		anArray[i] = this.lists()[i].next();
		}
	return anArray;
	}
}
