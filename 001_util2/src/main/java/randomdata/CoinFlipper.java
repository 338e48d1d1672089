/*
 * Flips one Coin repeatedly and keeps two parallel lists: each outcome string, and the running
 * fraction of heads right after that flip. The series accessors copy those lists into arrays.
 * headsRuns and tailsRuns scan the outcome array and put the groups of consecutive outcomes into a
 * Bag.
 */
package randomdata;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import util.ArrayIterator;
import util.ArrayReader;
import util2.Bag;
import util.ListWrapper;

public class CoinFlipper
{
	private List fProbabilitySeries  = new ArrayList();
	private List fOutcomeSeries      = new ArrayList();
	private Coin fCoin               = new Coin();
	
	private static final String H    = "H";
	private static final String T    = "T";
	
public CoinFlipper() { super(); }
/**
 * @param anArray java.lang.Object[]
 * @return java.lang.String
 */
private String convertToString(Object[] anArray) 
{
	Iterator i = new ArrayIterator(anArray);
	StringBuffer b = new StringBuffer();
	
	while (i.hasNext())
		{ b.append(i.next()); }
	return b.toString();
}

public void flip() 
{  
	fOutcomeSeries.add(fCoin.flip());
	// Coin.pH() counts every flip of this coin so far, so after H, T, H the series reads 1.0, 0.5
	// and about 0.667.
	fProbabilitySeries.add(new Float(fCoin.pH()));
}
/** 
	@return util.Bag
*/
public Bag headsRuns() 
{
    ArrayReader e = new ArrayReader(outcomeSeries());
	Bag aBag       = new Bag();
	
	while (e.hasMoreElements()) 
	{
		String anElement = (String) e.next();
		// On an H the reader steps back one place before upTo(T), and the elements it returns are
		// joined into a single string for the bag.
		if (anElement.equals(H))
			{ e.skip(-1); aBag.add(convertToString(e.upTo(T)));}
	}
	
	return aBag;
}
/**
 * @return java.lang.String[]
 */
public String[] outcomeSeries() 
{ return new ListWrapper(fOutcomeSeries).toStringArray(); }
/**
 * @return float[]
 */
public float[] probabilitySeries() 
{ return new ListWrapper(fProbabilitySeries).toFloatArray(); }
/**
 * @return util.Bag
 */
public Bag tailsRuns()
{
	ArrayReader e = new ArrayReader(outcomeSeries());
	Bag aBag       = new Bag();
	
	while (e.hasMoreElements()) 
	{
		String anElement = (String) e.nextElement();
		// Same scan as headsRuns with the roles of H and T swapped.
		if (anElement.equals(T)) 
			{  e.skip(-1); aBag.add(convertToString(e.upTo(H))); }
	}
	
	return aBag;
}
}
