/*
 * Provides subclasses with printing helpers and small conversion helpers. Every print, header,
 * separator and list or array display goes through one static SimpleOut shared by all instances.
 * Each instance first checks its own show-data flag, which starts true, so showData(false)
 * silences only that instance. msg, padLeft and dot skip the flag and always reach the logger. The
 * rest builds lists, sets, arrays, maps and strings from varargs, splits strings with
 * VapStringReader, and strips matching outer quotes.
 */
package util2;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import util.ListWrapper;
import util.SymbolTable;
import util.VapStringReader;

public abstract class AbstractOperation {

	/**
	 * Public, static and reassignable, so replacing it redirects output for every operation object
	 * at once.
	 */
	public static SimpleOut logger = new SimpleOut();

	public boolean isShowing() {
		return fShowDataFlag;
	}

	public void showData(boolean aFlag) {
		fShowDataFlag = aFlag;
	}

	protected void printArray(Object[] a) {
		if (!isShowing()) {
			return;
		}
		logger.printArray(a);
	}
	
	protected void print(List<Object> aList) {
		if (!isShowing()) {
			return;
		}
		logger.print(aList);
	}
	
	protected void printListOfArrays(List aList) {
		if (!isShowing()) {
			return;
		}
		logger.printListOfArrays(aList);
	}

	protected void print(Object... args) {
		if (!isShowing()) {
			return;
		}
		logger.print(args);
	}

	public String msg(Object... args) {
		return logger.msg(args);
	}

	protected void print(int[] a) {
		if (!isShowing()) {
			return;
		}
		logger.print(a);
	}

	protected void print(byte[] a) {
		if (!isShowing()) {
			return;
		}
		logger.print(a);
	}

	protected void separator() {
		if (!isShowing()) {
			return;
		}
		logger.separator();
	}

	protected void print(Exception e) {
		if (!isShowing()) {
			return;
		}
		logger.print(e);
	}

	protected void print(SQLException e) {			
		if (!isShowing()) {
			return;
		}
		logger.print(e);
	}

	public String padLeft(int i) {
		return logger.padLeft(i);
	}

	protected void showList(List aList) {
		if (!isShowing()) {
			return;
		}
		logger.showList(aList);
	}

	protected String quote(String value) {
		final JazzStringBuilder b = new JazzStringBuilder();
		b.singleQuote(value);
		return b.toString();
	}

	protected String doubleQuote(String value) {
		final JazzStringBuilder b = new JazzStringBuilder();
		b.quote(value);
		return b.toString();
	}

	protected void header(Object title) {
		if (!isShowing()) {
			return;
		}
		logger.header(title);
	}

	protected void header(Object... args) {
		if (!isShowing()) {
			return;
		}
		logger.header(args);
	}

	/**
	 * Output is on until showData(false) is called.
	 */
	private boolean fShowDataFlag = true;

	public String str(Object... args) {
		final StringBuilder b = new StringBuilder();

		for (Object each : args) {
			b.append(each);
		}
		return b.toString();
	}

	public int[] toIntArray(List aList) {
		return new ListWrapper(aList).toIntArray();
	}

	public void dot() {
		logger.dot();
	}

	public List<String> toStrList(Object... args) {
		List<String> aList = new ArrayList<String>(args.length);
		for (Object each : args) {
			// A null argument throws NullPointerException here, and likewise in toStrArray.
			aList.add(each.toString());
		}
		return aList;
	}

	public List<Object> toList(Object... args) {
		List<Object> aList = new ArrayList<Object>(args.length);

		for (Object each : args) {
			aList.add(each);
		}
		return aList;
	}

	/**
	 * Duplicate arguments collapse, so toSet(1, 1, 2) holds two elements, and HashSet keeps no
	 * order.
	 */
	public Set<Object> toSet(Object... args) {
		Set<Object> aSet = new HashSet<Object>(args.length);

		for (Object each : args) {
			aSet.add(each);
		}
		return aSet;
	}

	public Object[] toArray(Object... args) {
		return args;
	}

	public String[] toStrArray(Object... args) {
		String[] a = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			a[i] = args[i].toString();
		}
		return a;
	}

	public String[] toArrayOfSubstrings(String aString) {
		VapStringReader r = new VapStringReader(aString);
		List<String> aList = r.asBlankDelimitedSubstrings();
		String[] a = new String[aList.size()];
		for (int i = 0; i < aList.size(); i++) {
			a[i] = aList.get(i);
		}
		return a;
	}

	public List<String> toListOfSubstrings(String aString) {
		VapStringReader r = new VapStringReader(aString);
		return r.asBlankDelimitedSubstrings();
	}

	public String[] toArrayOfSubstrings(String aString, String delimiters) {
		VapStringReader r = new VapStringReader(aString);
		// The delimited substrings come back as a list, go to Object[] and are turned into
		// String[] through toStrArray.
		return toStrArray(r.asDelimitedSubstrings(delimiters.toCharArray()).toArray());
	}

	public List<String> toListOfSubstrings(String aString, String delimiters) {
		VapStringReader r = new VapStringReader(aString);
		return r.asDelimitedSubstrings(delimiters.toCharArray());
	}

	public SymbolTable toSymbolTable(String aString) {
		return new SymbolTable(aString);
	}

	/**
	 * Consecutive arguments pair up as key and value, so toMap("a", 1, "b", 2) gives {a=1, b=2}.
	 * An odd count throws, and a repeated key keeps the later value.
	 */
	public Map<Object, Object> toMap(Object... args) {
		if (args.length % 2 != 0) {
			throw new RuntimeException("array is not even length");
		}
		Map<Object, Object> aMap = new HashMap<Object, Object>();
		for (int i = 0; i < args.length; i += 2) {
			aMap.put(args[i], args[i + 1]);
		}
		return aMap;
	}

	public Map<Object, Object> toMap(List<Object> aList) {
		if (aList.size() % 2 != 0) {
			throw new RuntimeException("array is not even length");
		}
		Map<Object, Object> aMap = new HashMap<Object, Object>();
		for (int i = 0; i < aList.size(); i += 2) {
			aMap.put(aList.get(i), aList.get(i + 1));
		}
		return aMap;
	}

	/**
	 * The separator goes only between elements, so {1, 2, 3} with ", " gives "1, 2, 3", and an
	 * empty array gives "".
	 */
	public String str(Object[] args, String inBetween) {
		final StringBuilder b = new StringBuilder();
		for (int i = 0; i < args.length; i++) {
			b.append(args[i]);
			if (i < (args.length - 1)) {
				b.append(inBetween);
			}
		}
		return b.toString();
	}

	public String str(List<Object> aList, String inBetween) {
		final StringBuilder b = new StringBuilder();
		// Checking hasNext after next decides whether a separator follows, so none trails the last
		// element.
		for (Iterator it = aList.iterator(); it.hasNext();) {
			b.append(it.next());
			if (it.hasNext()) {
				b.append(inBetween);
			}
		}
		return b.toString();
	}

	public String str(List<Object> aList) {
		final StringBuilder b = new StringBuilder();
		for (Iterator it = aList.iterator(); it.hasNext();) {
			b.append(it.next());
		}
		return b.toString();
	}

	public long now() {
		return System.currentTimeMillis();
	}

	/**
	 * At least three characters are needed, so a bare pair such as '' counts as unquoted. Both
	 * ends must use the same quote kind: 'abc' and "abc" match, but 'abc" does not.
	 */
	public boolean isQuoted(String aString) {
		final char doubleQuote = '"';
		final char single = '\'';
		if (aString.length() < 3) {
			return false;
		}
		final int last = aString.length() - 1;
		if (aString.charAt(0) == doubleQuote && aString.charAt(last) == doubleQuote) {
			return true;
		}
		if (aString.charAt(0) == single && aString.charAt(last) == single) {
			return true;
		}
		return false;
	}

	public String removeQuotes(String aString) {
		if (isQuoted(aString)) {
			// Only one character is removed from each end, so 'a'b' becomes a'b.
			return aString.substring(1, aString.length() - 1);
		}
		return aString;
	}

}
