/*
 * Keeps a count from 0 that incr raises by one; toString shows class name and count.
 */
package util2;

public class Counter {
	private int fCount = 0;

	public int count() {
		return fCount;
	}

	public int incr() {
		fCount++;
		return fCount;
	}

	public String toString() {
		JazzStringBuilder b = new JazzStringBuilder();
		b.append(this.getClass().getSimpleName()).openParen().append(this.count()).closeParen();
		return b.toString();
	}
}
