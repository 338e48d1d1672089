/*
 * Rolls a fixed set of dice and keeps counts of their summed totals. roll adds up one roll of
 * every die, records the total in a lazily created Bag and bumps the roll count; possibleOutcomes,
 * occurrencesArray, occurrencesOf and ps then read that Bag. next returns the separate face values
 * and records nothing.
 */
package randomdata;

import java.util.Arrays;

import util2.Bag;

public class DiceRoller implements DataGeneration {

  private MultiSidedDie[] fDice;
  private int fRolls = 0;
  private Bag fStatsBag;

public DiceRoller(int sides, int dice) {
	init(sides, dice);
}
public DiceRoller(int dice) {
	this(6, dice);
}
private void init(int sides, int dice) {
	fDice = new MultiSidedDie[dice];
	// Arrays.fill puts the same MultiSidedDie instance in every slot, so all entries share one die
	// object and its sides setting.
	Arrays.fill(fDice, new MultiSidedDie(sides));
	}
public Object next() {
	int[] results = new int[this.getDice().length];
	for (int i = 0; i < this.getDice().length; i++) {
		results[i] = this.getDice()[i].roll();
		}
	return results;
	}
public int roll() {
	int aRoll = 0;
	for (int i = 0; i < this.getDice().length; i++) {
		aRoll += this.getDice()[i].roll();
		}
	this.stats().add(aRoll);
	this.fRolls++;
	return aRoll;
	}
public MultiSidedDie[] getDice() {
	return fDice;
	}
public int[] possibleOutcomes() {
	// Totals run from one per die to sides times dice: 3 six-sided dice give 3 to 18, an array of
	// 16 entries; the side count is read from the first die.
	int min = this.getDice().length;
	int max = this.getDice()[0].sides() * this.getDice().length;
	int[] outcomes = new int[max - min + 1];
	for (int i = 0; i < outcomes.length; i++) {
		outcomes[i] = min++;
		}
	return outcomes;
	}
public int[] occurrencesArray() {
	int[] outcomes = this.possibleOutcomes();
	int[] counts = new int[outcomes.length];
	for (int i = 0; i < outcomes.length; i++) {
		counts[i] = this.stats().occurrencesOf(outcomes[i]);
		}
	return counts;
	}
public int occurrencesOf(int anOutcome) {
	if (this.getDice().length > anOutcome || 
		this.getDice()[0].sides() * this.getDice().length < anOutcome)
		return 0;
	if (this.rolls() == 0)
		return 0;
	return this.stats().occurrencesOf(anOutcome);
	}
public float ps(int aSide) {
	int aNum = this.occurrencesOf(aSide);
	if (aNum == 0)
		return 0.0f;
	// 10 rolls with 3 hits give about 3.33.
	return (float) this.rolls()/aNum;
	}
public int rolls() {
	return fRolls;
	}
public Bag stats() {
	if (fStatsBag == null)
		fStatsBag = new Bag();
	return fStatsBag;
	}
}
