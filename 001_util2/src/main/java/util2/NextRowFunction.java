package util2;

/**
 * The interface fixes no row length or end-of-data signal.
 */
public interface NextRowFunction {
	/**
	 * Returns an array of next values, a next line in a data set for example.
	 */
	public Object[] value();
}
