/*
 * Generates random passwords of size() characters, each either a digit from a ten-sided die or a
 * letter picked from letters(). next() keeps building candidates with nextPossiblePassword() until
 * one holds at least minUppercase() uppercase letters and minDigits() digits; the candidate's
 * counts pass between the two methods in fnDigits and fnUppercase. Size, minimum digits and
 * minimum uppercase read a stored zero as unset and fall back to 8, 2 and 1. Each die is created
 * on its first roll, so later changes to letters() or size() do not resize it.
 */
package util2;

import randomdata.AbstractDataGenerator;
import randomdata.BoundedIntegerGenerator;
import randomdata.DataGeneration;
import randomdata.MultiSidedDie;

public class PasswordGenerator extends AbstractDataGenerator {
	private String fLetters;
	private String fNumbers;
	private int fSize;
	private int fMaxCharRepeats;
	private MultiSidedDie fLetterDie;
	private MultiSidedDie fNumberDie;
	private int fMinDigits;
	private MultiSidedDie fNumberRatioDie;
	private int fMinUppercase;
	private int fnDigits;
	private int fnUppercase;
	public PasswordGenerator() {
		fnDigits = 0;
		fnUppercase = 0;
	}
	public PasswordGenerator(int anInt) {
		super(anInt);
		// Stores anInt as the password length as well as handing it to the superclass.
		fSize = anInt;
	}
	public String letters() {
		if (fLetters == null)
			fLetters = defaultLetters();
		return fLetters;
	}
	public void letters(String aString) {
		fLetters = aString;
	}
	public String defaultLetters() {
		return "AaBbCcDdEeFfGgHhIiJjKkLlMmNnOoPpQqRrSsTtUuVvWwXxYyZz";
	}
	public DataGeneration defaultGenerator() {
		// The bound is the last index of letters(), e.g. 51 for the default 52-character string.
		int high = letters().length() -1;
		return new BoundedIntegerGenerator(0, high);
	}
	public int defaultSize() {
		return 8;
	}
	public int defaultMinDigits() {
		return 2;
	}
	public int defaultMinUppercase() {
		return 1;
	}
	public MultiSidedDie letterDie() {
		if (fLetterDie == null) {
			fLetterDie = new MultiSidedDie(letters().length());
			fLetterDie.setToZeroBased();
		}
		return fLetterDie;
	}
	public MultiSidedDie numberDie() {
		if (fNumberDie == null) {
			fNumberDie = new MultiSidedDie(10);
			fNumberDie.setToZeroBased();
		}
		return fNumberDie;
	}
	/**
	 * A die Used to determine the next is a digit.
	 * Only if the roll is less that the minDigit count do we take a digit.
	 */
	public MultiSidedDie numberRatioDie() {
		if (fNumberRatioDie == null) {
			// Sized from size() on first use only; zero-based, so a roll below minDigits() comes
			// minDigits() times in size().
			fNumberRatioDie = new MultiSidedDie(size());
			fNumberRatioDie.setToZeroBased();
		}
		return fNumberRatioDie;
	}
	public boolean isNextDigit() {	
		if (numberRatioDie().roll() < minDigits()) {
			return true;
		} else {
			return false;
		}
	}
	public Object next() {
		String pw;
		while (true) {
			pw = nextPossiblePassword();
			// Both tests read the counts left by the candidate just built, so candidates are
			// redrawn until both minimums hold at once.
			if (fnUppercase >= minUppercase() && (fnDigits >= minDigits()))
				break;
		}
		return pw;
	}
	public String nextPossiblePassword() {
		// counts apply to this candidate only
		fnDigits = 0;
		fnUppercase = 0;
		StringBuffer b = new StringBuffer();
		int aSize = size();
		for (int i=0; i < aSize; i++) {
			if (isNextDigit()) {
				int anInt = nextNumber();
				fnDigits++;
				// Appending the int writes its decimal form into the password.
				b.append(anInt);
			} else {
				b.append(nextLetter());
			}
		}
		return b.toString();
	}
	private int nextNumber() {
		return numberDie().roll();
	}
	private char nextLetter() {
		// The roll is used directly as an index into letters(); only uppercase picks raise the
		// count that next() checks.
		char aChar = letters().charAt(letterDie().roll());
		if (Character.isUpperCase(aChar))
			fnUppercase++;
		return aChar;
	}
	public int size() {
		if (fSize == 0)
			fSize = defaultSize();
		return fSize;
	}
	public void size(int aSize) {
		fSize = aSize;
	}
	public int minDigits() {
		// Zero stands for unset, so minDigits(0) leads back to the default of 2 on the next read;
		// size() and minUppercase() behave the same way.
		if (fMinDigits == 0)
			fMinDigits = defaultMinDigits();
		return fMinDigits;
	}
	public void minDigits(int i) {
		fMinDigits = i;
	}
	public int minUppercase() {
		if (fMinUppercase == 0)
			fMinUppercase = defaultMinUppercase();
		return fMinUppercase;
	}
	public void minUppercase(int i) {
		fMinUppercase = i;
	}
}
