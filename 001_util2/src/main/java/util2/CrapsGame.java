/*
 * Simulates a set number of craps games with a DiceRoller and tallies the outcomes. play runs each
 * game through the roll rules and updates the won, lost, natural and craps counters, plus two Bags
 * counting points established and points lost per value. Totals are read back through accessors
 * and formatted by toResultsString, which adds a per-point table built as a DataSet. Counters are
 * not reset by play, so a second call adds to the earlier totals.
 */
package util2;

import dataset.DataSet;

import randomdata.DiceRoller;

public class CrapsGame {
	private DiceRoller fDice;
	private int fNumberOfGames;
	private int fGamesPlayed;
	private Bag fPointEst;
	private Bag fPointLosses;
	private int fCraps;
	private int fNaturals;
	private int fWon;
	private int fLost;

	public CrapsGame(int i) {
		fDice = new DiceRoller(2);
		fGamesPlayed = 0;
		fPointEst = new Bag();
		fPointLosses = new Bag();
		fCraps = 0;
		fNaturals = 0;
		fWon = 0;
		fLost = 0;
		numberOfGames(i);
	}

	public void numberOfGames(int i) {
		fNumberOfGames = i;
	}

	public int numberOfGames() {
		return fNumberOfGames;
	}

	private int roll() {
		return fDice.roll();
	}

	private void markLost(int point) {
		fPointLosses.add(point);
	}

	private void markLost() {
		fLost++;
	}

	private void markWon() {
		fWon++;
	}

	private void markEst(int point) {
		fPointEst.add(point);
	}

	public int occurrencesOf(int anOutcome) {
		return fDice.occurrencesOf(anOutcome);
	}

	/**
	 * Counts a natural as a won game and returns the natural count as it was before this one,
	 * because of the post-increment.
	 */
	public int markNatural() {
		markWon();
		return fNaturals++;
	}

	public int markCraps() {
		markLost();
		return fCraps++;
	}

	public int naturals() {
		return fNaturals;
	}

	public int craps() {
		return fCraps;
	}

	public int pointEst(int p) {
		return fPointEst.occurrencesOf(p);
	}

	/**
	 * Derived, not stored: an established point ends only on a 7 (recorded as lost) or on the
	 * point itself (a win), so 50 established and 30 lost give 20 won.
	 */
	public int pointWon(int p) {
		return pointEst(p) - pointLost(p);
	}

	public int pointLost(int p) {
		return fPointLosses.occurrencesOf(p);
	}

	private void nextGame() {
		fGamesPlayed++;
	}

	public int gamesLost() {
		return fLost;
	}

	public int gamesWon() {
		return fWon;
	}

	public int gamesPlayed() {
		return fGamesPlayed;
	}

	public void play() {
		for (int i = 1; i <= numberOfGames(); i++) {
			int aRoll = roll();
			int estPoint = -1;
			// Every path ends at nextGame: break inner skips the point phase after a natural or
			// craps, break outer leaves after a point loss, and a point win breaks only the for
			// loop and falls through.
			outer: {
				inner: {
					if ((aRoll == 7) || (aRoll == 11)) { //natural
						markNatural();
						break inner;
					}
					if ((aRoll == 2) || (aRoll == 3) || (aRoll == 12)) { //craps
						markCraps();
						break inner;
					}
					estPoint = aRoll;
					markEst(estPoint);
					// Rolls repeat until a 7 or the established point; any other value is ignored.
					for (;;) {
						aRoll = roll();
						if (aRoll == 7) { //lost this point
							markLost(estPoint);
							markLost();
							break outer;
						}
						if (aRoll == estPoint) { //won this point
							markWon();
							break;
						}
					}
				} //inner
			} //outer
			nextGame();
		}
	}

	private DataSet pointDataSet() {
		DataSet aDS = new DataSet("point data", new String[] {
				"point", "occurrences", "wins", "losses", "fractional wins"
		});
		// 7 is skipped, leaving six rows for 4, 5, 6, 8, 9 and 10.
		for (int i = 4; i <= 10; i++) {
			if (i != 7) {
				Double[] a = new Double[5];
				a[0] = new Double(i);
				a[1] = new Double(this.pointEst(i));
				a[2] = new Double(this.pointWon(i));
				a[3] = new Double(this.pointLost(i));
				// Wins divided by times established; a point never established gives 0.0/0.0,
				// which is NaN.
				a[4] = a[2].doubleValue() / a[1].doubleValue();
				aDS.add(a);
			}
		}
		return aDS;
	}

	public String toResultsString() {
		JazzStringBuilder b = new JazzStringBuilder();
		// Each fraction divides in float, e.g. 493 wins in 1000 games prints 0.493; with no games
		// played they print NaN.
		b.append("Games played => ").append(this.gamesPlayed()).nl().append("Games won => ").append(this.gamesWon()).nl()
				.append("games won fraction => ").append((float) this.gamesWon() / this.gamesPlayed()).nl()
				.append("Games lost => ").append(this.gamesLost()).nl().append("games lost fraction => ")
				.append((float) this.gamesLost() / this.gamesPlayed()).nl().append("naturals => ").append(
						this.naturals()).nl().append("naturals fraction => ")
				.append((float) this.naturals() / this.gamesPlayed()).nl().append("craps => ").append(this.craps())
				.nl().append("craps fraction => ").append((float) this.craps() / this.gamesPlayed()).nl();
		b.append(this.pointDataSet().toTableString());
		return b.toString();
	}

}
