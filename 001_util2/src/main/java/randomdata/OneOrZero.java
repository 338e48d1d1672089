/*
 * Turns coin tosses into numbers: 1 when the Coin from defaultGenerator returns "H", otherwise 0.
 */
package randomdata;

public class OneOrZero extends AbstractDataGenerator
{
public DataGeneration defaultGenerator() {
	return new Coin();
	}
public static void example1() {
	OneOrZero aDG = new OneOrZero();
	System.out.println("+++++++++++++++++++++");
	for (int i = 0; i < 20; i++) {
		System.out.println(aDG.next().toString());
		}
	}
public Object next() {
	return ((Coin)this.getGenerator()).next().equals("H") ?
		new Integer(1) : new Integer(0);
	}
}
