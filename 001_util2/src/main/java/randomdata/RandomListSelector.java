/*
 * Picks items at random from a list, either one item or a set number of distinct items per call. A
 * zero-based MultiSidedDie serves as the inherited generator and is resized to the list's current
 * size before each roll, so its result is always a valid index. Adding items resets the generator.
 */
package randomdata;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import util.Array;
import util.ArrayIterator;

/* for random selection. has the defaultGenerator change depending
 on the size of list */
public class RandomListSelector extends AbstractDataGenerator
{
	private java.util.List list = new ArrayList();
	/* selection size */
	private int fNAtATime = -1;
public RandomListSelector() {}

public RandomListSelector(Object[] anArray) {
	this.setList(new Array(anArray));
	}

public RandomListSelector(List aList) {
	this.setList(aList);
	}

/* the number of items to chose at random from the list at a time */
public void nAtATime(int n) {
	this.fNAtATime = n;
	}
public int nAtATime() {
	return fNAtATime;
	}

public RandomListSelector add(Object anObject) {
	this.getList().add(anObject);
	/* reset generator */
	this.resetGenerator();
	return this;
	}
public RandomListSelector addAll(Object[] anArray) {
	this.basicAddAll(new ArrayIterator(anArray));
	/* reset generator */
	this.resetGenerator();
	return this;
	}
public RandomListSelector addAll(java.util.List aList) {
	this.basicAddAll(aList.iterator());
	/* reset generator */
	this.resetGenerator();
	return this;
	}
public void basicAddAll(Iterator i) {
	while (i.hasNext()) {
		this.getList().add(i.next());
		}
	}
public DataGeneration defaultGenerator() {
	MultiSidedDie aDie = new MultiSidedDie(this.getList().size());
	/* to start indexing at zero */
	aDie.setToZeroBased();
	return aDie;
	}
public static void example1() {
	RandomListSelector aDG = new RandomListSelector();
	aDG.add("red").add("green").add("yellow").add("blue");
	System.out.println("+++++++++++++++++++++");
	for (int i = 0; i < 20; i++) {
		System.out.println(aDG.next().toString());
		}
	}
public java.util.List getList() {
	return list;
	}
/**
 * Resizing on every call keeps the index range at 0 to size-1 in step with the list, so 4 items
 * give 0 to 3.
 */
private int getSelection() {
	MultiSidedDie d = (MultiSidedDie)this.getGenerator();
	d.sides(this.getList().size());
	return d.roll();
	}
/**
 * Repeats draws until the set holds nAtATime different indices; the set drops duplicates, so the
 * closer n gets to the list size the more retries are needed.
 */
private Set<Integer> getSelections() {
	if (this.nAtATime() > this.getList().size())
		throw new RuntimeException("selection size too big for list");
	Set<Integer> aSet = new HashSet<Integer>();
	while (aSet.size() < this.nAtATime()) {
		aSet.add(this.getSelection());
		}
	return aSet;
	}
public boolean isEmpty() {
	return getList().isEmpty();
	}
public Object next() {
	/* pick an item at random */
	if (this.nAtATime() == -1)
		return getList().get(this.getSelection());
	else {
		/*  a list */
		java.util.List aList = new ArrayList();
		// When every item is wanted, the whole list is copied in its stored order instead of being
		// sampled.
		if (this.nAtATime() == this.getList().size())
			aList.addAll(this.getList());
		else {
			for (int each : this.getSelections()) {
				aList.add(this.getList().get(each));
				}
			}
		return aList;
		}
	}
public void setList(java.util.List aList) {
	if (aList.size() != this.size())
		this.resetGenerator();
	this.list = aList;
	}
}
