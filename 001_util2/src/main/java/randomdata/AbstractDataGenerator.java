package randomdata;

/**
 * Base for generators that delegate next() to an inner DataGeneration; subclasses supply it by
 * overriding defaultGenerator().
 */
public class AbstractDataGenerator implements DataGeneration
{
    private int size;
	private DataGeneration generator;

public AbstractDataGenerator() {}

public AbstractDataGenerator(int anInt) { size(anInt); }
/**
    Subclasses will need to implement this method to return a 
	DataGeneration objec that they use to generate their data.
	
	@return a DataGeneration object for generating their data.
*/
public DataGeneration defaultGenerator() { return null; }
/**
    Returns the instance of the underlying generator that generates 
	the data. If the underlying data generator has not been setup,
	it is set up using the method defaultGenerator().
*/
public DataGeneration getGenerator() 
{
	// Built on first use and then kept, so settings that defaultGenerator() reads take effect only
	// before the first next() or after resetGenerator().
	if(generator == null) { generator = defaultGenerator(); }
	return generator;
}
/**
 * Return the next item.
 */
public Object next() 
{ return getGenerator().next(); }
/**
    Converts the underlying generator back to the 
	default generator. 
*/
public void resetGenerator() { generator = null; }
/**
    This sets the the data generator implementing the
	DataGeneration interface, that you would like to use.
	
	@param aGenerator DataGeneration
*/
public void setGenerator(DataGeneration aGenerator) 
{ generator = aGenerator ; }

public int size() { return size; }
    
public void size(int aSize) { size = aSize; }
}
