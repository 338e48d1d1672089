package randomdata;

import java.util.Random;

/**
 * Coin backed by java.util.Random; next() yields "H" or "T".
 */
public class Coin implements DataGeneration
{
    private Random randomNumber = new Random();
	private int flips = 0;
	private int heads = 0;

public Coin() { super(); }
/**
    Flips a coin and returns "H" or "T". This is the method used by
	the Next() method to generate the next character for the string.
	<P>
	flip() also accumulates totals that can be retrieved by using 
	getFlips(), getHeads(), getTails, pT, and pH. This can be used
	as a sanity check to assess whether the right probability is getting
	used on the coin. This can be used to instrument a coin during 
	a series of tests.
	
	@returns "H" or "T"
	@see #next()
	@see #getFlips()
	@see #getHeads
	@see #getTails
	@see #pH()
	@see #pT()
*/
public String flip()
{
	// Counters grow for the life of the object and are never reset.
	flips++;
	// Heads only when nextFloat() exceeds 0.5; exactly 0.5 counts as tails.
	if (getRandomNumber().nextFloat() > .5)
		{ heads++; return("H"); }
	else
		{ return("T"); }
}
/**
    This returns the number of flips since the Coin class was 
	instantiated.
	
	@returns int The number of flips from instantiation
	@see #flip()
*/
public int getFlips() { return flips; }
/**
    This returns the number of heads since the Coin class was 
	instantiated.
	
	@returns int The number of heads from instantiation
*/
public int getHeads (){ return heads; }
/**
    Returns the Random number used to generate decide on a 
	flip either being a "H" or "T".
	
	@returns Random
*/
public java.util.Random getRandomNumber() { return randomNumber; }
/**
 * Derived, not stored: tails are every flip that did not add a head.
 */
public int getTails() { return getFlips() - getHeads(); }
public Object next() { return flip(); }
public float pH()
{
	if (getFlips() == 0) { return 0; }
	return (float) getHeads() / getFlips();
}
public float pT() { return 1 - pH(); }
}
