package randomdata;

/* duplicates some existing data */

public class DuplicateGenerator implements DataGeneration
{
	private int posVar;
	/* array from which to scavenge data */
	private Object[] targetArray = new Object[0];
public DuplicateGenerator(int anInt) {
	this.position(anInt);
	}
public Object[] array() {
	return targetArray;
	}
public void array(Object[] anArray) {
	this.targetArray = anArray;
	}
public Object next() {
	// Position 0 always yields null, as does any position beyond the array length.
	if (this.position() == 0)
		return null;
	if (this.position() > this.array().length)
		return null;
	/* returns element at the 1-based this.position() */
	return this.array()[this.position() - 1];
	}
public int position() {
	return posVar;
	}
public void position(int anInt) {
	posVar = anInt;
	}
}
