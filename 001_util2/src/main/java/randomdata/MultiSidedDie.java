package randomdata;

import java.util.Random;

/* models a die with many sides */

public class MultiSidedDie implements DataGeneration {

  private Random randomNumber = new Random();
  private int sidesVar = 6;
  /* starts at 0 or 1 ? */
  private boolean zeroBasedSwitch = false;
  private double sidesFactorVar;

public MultiSidedDie() {}
public MultiSidedDie(int anInt) {
	this.sides(anInt);
	}
/**
 * Offset added to the zero-based draw so a one-based die runs 1..sides.
 */
private int adjustmentForZero() {
	/* if zero based then result starts from 0 */
	return this.isZeroBased() ? 0 : 1;
	}
public static void example() {
	MultiSidedDie aDie = new MultiSidedDie();
	System.out.println("================");
	for (int i = 0; i < 1000; i++) {
		System.out.println(aDie.roll());
		}
	}
public static void example(int noOfSides) {
  if (noOfSides < 1)
    return;
  MultiSidedDie aDie = new MultiSidedDie(noOfSides);
  System.out.println("================");
  for (int i = 0; i < 1000; i++) {
    System.out.println(aDie.roll());
  }
}
public static void example2() {
	MultiSidedDie aDie = new MultiSidedDie();
	aDie.setToZeroBased();
	System.out.println("================");
	for (int i = 0; i < 1000; i++) {
		System.out.println(aDie.roll());
		}
	}
public int firstSide() {
	if (this.isZeroBased())
		return 0;
	else
		return 1;
	}
public boolean isZeroBased() {
	return zeroBasedSwitch;
	}
public int lastSide() {
	if (this.isZeroBased())
		return sidesVar - 1;
	else
		return this.sides();
	}
public Object next() {
	return new Integer(this.roll());
	}
public Random randomNumber() {
	return randomNumber;
	}
public int roll() {
	// A one-sided die returns its first side without drawing a random number.
	if (this.sides() == 1)
		return this.adjustmentForZero();
	// nextFloat() lies in [0, 1); dividing by 1/sides scales it to [0, sides), truncated to
	// 0..sides-1. Six sides, 0.5 gives 3, plus 1 when one-based makes 4.
	int anInt = (int)(randomNumber.nextFloat()/this.sidesFactor()) +
		this.adjustmentForZero();
	return anInt;
	}
public void setToZeroBased() {
	this.zeroBasedSwitch = true;
	}
public int sides() {
	return sidesVar;
	}
public void sides(int anInt) {
	sidesVar = anInt;
	/* recompute the factor for the new number of sides */
	sidesFactorVar = 0.0;
	}
/* to convert a float from random number into desired integer range */
private double sidesFactor() {
	// Computed lazily once per side count; see sides(int).
	if (sidesFactorVar == 0.0)
		 sidesFactorVar = 1.0/this.sides();
	return sidesFactorVar;
	}
public boolean validSide(int aSide) {
	/* is aSide within the range from the first to the last side */
	if (this.isZeroBased()) {
		if (aSide < 0 || aSide >= this.sides())
			return false;
		}
	else {
		if (aSide <= 0 || aSide > this.sides())
			return false;
		}
	return true;
	}
}
