package randomdata;

public class SignedIntegerGenerator
	extends IntegerGenerator {


	/** Example:
<PRE>
        DataGeneration aDG = new SignedIntegerGenerator();
        System.out.println("+++++++++++++++++++++");
        for (int i = 0; i<20; i++) System.out.println(aDG.next().toString());
</PRE>
generates 20 signed integers.
	*/
	public static void example1() {
		DataGeneration aDG = new SignedIntegerGenerator();
		System.out.println("+++++++++++++++++++++");
		for (int i = 0; i<20; i++) System.out.println(aDG.next().toString());
	}

	/** Switch to negative values. */

	public void negative() {
	  signSwitch = -1;
	}

	/** The next signed integer.*/

	public Object next() {
		// Math.abs leaves Integer.MIN_VALUE negative, so that one value keeps the same sign under
		// either setting.
		int anInt = Math.abs(((Integer)super.next()).intValue());
		return new Integer(this.sign()*anInt);
	}

	/** Switch to positive values.*/

	public void positive() {
		signSwitch = 1;
	}

	/** Return the sign of the number.*/

	public int sign() {
	  return signSwitch;
	}

	/**
	 * Starts positive until negative() is called.
	 */
	private int signSwitch = 1;
}
