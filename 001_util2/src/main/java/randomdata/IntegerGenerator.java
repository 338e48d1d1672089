/*
 * Produces random integers through the VapRandom that defaultGenerator supplies; next returns a
 * boxed value and nextInt a primitive, and both casts expect the inherited generator to be a
 * VapRandom.
 */
package randomdata;

public class IntegerGenerator extends AbstractDataGenerator
{
public DataGeneration defaultGenerator() {
	return new VapRandom();
	}
public static void example1() {
	IntegerGenerator aDG = new IntegerGenerator();
	System.out.println("+++++++++++++++++++++");
	for (int i = 0; i < 100; i++) {
		System.out.println(aDG.next().toString());
		}
	}
public Object next() {
	return ((VapRandom)this.getGenerator()).nextInteger();
	}
public int nextInt() {
	return ((VapRandom)this.getGenerator()).nextInt();
	}
}
