package randomdata;

/* generates positive integers with prescribed number of digits */

public class FixedSizeIntegerGenerator extends IntegerGenerator
{
public FixedSizeIntegerGenerator(int aWidth) {
	this.size(aWidth);
	}
public Object next() {
	// The cast holds only while the generator is a VapRandom, as the inherited default is.
	return ((VapRandom)this.getGenerator()).nextNDigitInteger(this.size());
	}
}
