package randomdata;

import util2.Bag;

/* a single dice with convenience methods plus stats gathering */

public class DieRoller
{
	private MultiSidedDie die;
	private int rollsVar = 0;
	private Bag statsBag;
public DieRoller() {}
public DieRoller(int anInt) {
	this.setDie(new MultiSidedDie(anInt));
	}
/* returns a 6 side die as default */
public MultiSidedDie defaultDie() {
	// Used by getDie() when no die was set, so the no-argument constructor rolls six sides.
	return new MultiSidedDie();
	}
public static void example() {
	/* write out 1000 dice rolling and printing out results */
	DieRoller aRoller = new DieRoller();
	for (int i = 0; i < 1000; i++) {
		aRoller.roll();
		}
	/* accessing transient report */
	int[] anArray = aRoller.occurrencesArray();
	System.out.println("==================");
	for (int i = 0; i < anArray.length; i++) {
		System.out.println(new Integer(i+1).toString() + " -> " + new Integer(anArray[i]).toString());
		}
	}
public static void example(int noOfSides) {
	/* write out 1000 dice rolling and printing out results */
	if (noOfSides < 1)
		return;
	DieRoller aRoller = new DieRoller(noOfSides);
	for (int i = 0; i < 1000; i++) {
		aRoller.roll();
		}
	/* accessing transient report */
	int[] anArray = aRoller.occurrencesArray();
	System.out.println("==================");
	for (int i = 0; i < anArray.length; i++) {
		System.out.println(new Integer(i+1).toString() + " -> " + new Integer(anArray[i]).toString());
		}
	}
public MultiSidedDie getDie() {
	// The default die is created once and kept, so later calls see the same die.
	if (die == null)
		return die = this.defaultDie();
	return die;
	}
/* tells how many times each face/side of dice had been rolled */
public int[] occurrencesArray() {
	int sides = this.getDie().sides();
	int[] anArray = new int[sides];
	// Slot i counts face firstSide() + i: on a one-based six-sided die slot 0 counts face 1, on a
	// zero-based one face 0.
	int j = this.getDie().firstSide();
	for (int i = 0; i < sides; i++) {
		anArray[i] = this.stats().occurrencesOf(j);
		/* go to next side */
		j++;
		}
	return anArray;
	}
/**
 * Faces outside the die's range and a roller never rolled both give 0 without consulting the
 * stats.
 */
public int occurrencesOf(int aSide) {
	/* how many times has aSide been rolled? */
	if (this.getDie().validSide(aSide) == false || this.rolls() == 0)
		return 0;
	else
		return this.stats().occurrencesOf(aSide);
	}
/* ratio of total rolls to the occurrences of aSide */
public float ps(int aSide) {
	// 1000 rolls with 167 hits give about 5.99.
	int aNum = this.occurrencesOf(aSide);
	if (aNum == 0)
		return 0.0f;
	else
		return (float) this.rolls()/aNum;
	}
public int roll() {
	int i = this.getDie().roll();
	/* stats */
	this.stats().add(i);
	// Counted here so rolls() matches the number of values added to stats.
	rollsVar++;
	return i;
	}
public int rolls() {
	return rollsVar;
	}
public void setDie(MultiSidedDie aDie) {
	die = aDie;
	}
public Bag stats() {
	if (statsBag == null)
		statsBag = new Bag();
	return statsBag;
	}
}
