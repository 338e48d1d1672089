/*
 * Supplies a stream of length random values and returns -1 once that many reads are done. Values
 * come from a lazily built generator, a RandomChar by default or a zero-based die for integer
 * generation. The flags are read only when that generator is built, so setters must come before
 * the first read.
 */
package randomdata;

import java.io.IOException;
import java.io.InputStream;

public class RandomByteInputStream extends InputStream
{
	public static int BLANKWEIGHT = 80;
	private long fLength;
	private DataGeneration fGenerator;
  private long fReads = 0;
  /* generate chars or ints ? */
  private boolean fCharGenFlag = true;
  private boolean fRunsOfBlanks = false;
public RandomByteInputStream(long length) {
	this.setLength(length);
	}
private DataGeneration generator() {
	if (fGenerator == null)
		fGenerator = this.defaultGenerator();
	return fGenerator;
	}
private boolean hasRunsOfBlanks() {
	return fRunsOfBlanks;
	}
public void setForRunsOfBlanks() {
	fRunsOfBlanks = true;
	}
private DataGeneration defaultGenerator() {
	if (isCharGen()) {
		RandomChar rc = new RandomChar();
		if (this.hasRunsOfBlanks())
			rc.blankWeight(80);
		return rc;
	  }
	else {
		/* integer generation */
		MultiSidedDie d = new MultiSidedDie(256 + (255 * (BLANKWEIGHT / 100)));
		d.setToZeroBased();
		return d;
		}
	}
/**
 * The alphabet builds the generator directly, so defaultGenerator and its flags are not used here.
 */
public RandomByteInputStream(char[] anAlphabet, long length) {
	this.setAlphabet(anAlphabet);
	this.setLength(length);
	}
private boolean isCharGen() {
	return fCharGenFlag;
	}
public void setToIngtegerGeneration() {
	fCharGenFlag = false;
	}
public long length() {
	return fLength;
	}
private void setLength(long l) {
	fLength = l;
	}
private void setAlphabet(char[] alphabet) {
	fGenerator = new RandomChar(alphabet);
	}
public int read() throws IOException {
	if (fReads < fLength) {
		fReads++;
		if (isCharGen())
			return ((Character)this.generator().next()).charValue();
		else
			return ((Integer)this.generator().next()).intValue();
	  }
	else
		return -1;
	}
}
