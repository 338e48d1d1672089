/*
 * Formats a list of rows, each an int[] or an Object[], as a boxed table with row numbers and an
 * optional header box, or as a wiki-style table. printDataOn drives the flow: toStrings resets the
 * column widths to the name lengths, widens them over every row and returns the rows to print, and
 * printColumnsOn lays them out with those widths. A column map picks the row position each
 * displayed column shows, and by default it is the identity over the column names. The widths live
 * in a field, so toStrings must run before either print method that takes a List.
 */
package dataset;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import util.IntArray;

import util2.IUtilStrings;

public class TabularResultFormatter implements IUtilStrings {
	private String[] fColumnNames;
	private int[] fFieldSizes;
	private List fDataSet;//rows of data
	private String fHeader;
	private int[] fColumnMap;// maps each displayed column to its position in a row
	public TabularResultFormatter(String[] colNames, String aHeader, List dataSet) {
		header(aHeader);
		setColumnNames(colNames);
		dataSet(dataSet);
	}
	public TabularResultFormatter(String[] colNames, List dataSet) {
		setColumnNames(colNames);
		dataSet(dataSet);
	}
	public TabularResultFormatter() {
	}
	public TabularResultFormatter(String[] colNames) {
		setColumnNames(colNames);
	}
	public String[] getColumnNames() {
		return fColumnNames;
	}
	public void setColumnNames(String[] names) {
		fColumnNames= names;
	}
	public int[] fieldSizes() {
		return fFieldSizes;
	}
	public void fieldSizes(int[] a) {
		fFieldSizes= a;
	}
	/**
	 * Built lazily, so a non-identity map must be set before the first call. Its length must not
	 * exceed the number of names, because widths are indexed by displayed column. For example, {2,
	 * 0} shows row position 2 first and position 0 second.
	 */
	public int[] columnMap() {
		int[] a;
		if (fColumnMap == null) {
			a= new int[getColumnNames().length];
			for (int i= 0; i < a.length; i++)
				a[i]= i;
			fColumnMap= a;
		}
		return fColumnMap;
	}
	public void columnMap(int[] a) {
		fColumnMap= a;
	}
	public void dataSet(List aSet) {
		fDataSet= aSet;
	}
	public List dataSet() {
		// Created on demand, so printing with no rows set yields only the header and the column
		// names.
		if (fDataSet == null) {
			fDataSet = new ArrayList();
		}
		return fDataSet;
	}
	public void intDataOn(List aList, List data) {
		Iterator it= data.iterator();
		int[] each;
		String[] anArray;
		int[] posMap= columnMap();
		while (it.hasNext()) {
			each= (int[]) it.next();
			// Values keep their row positions, since printColumnsOn applies the column map.
			anArray= new String[each.length];
			// Only mapped positions get a string; the others stay null but are never printed.
			// Integer text is never null, so the length is just the digit count; -42 widens a
			// column to 3.
			for (int i= 0; i < posMap.length; i++) {
				anArray[posMap[i]]= new Integer(each[posMap[i]]).toString();
				fieldSizes()[i]= Math.max(anArray[posMap[i]] == null ? 4 : anArray[posMap[i]].length(), fieldSizes()[i]);
			}
			aList.add(anArray);
		}
	}
	public void dataOn(List aList, List data) {
		Iterator it= data.iterator();
		Object[] each;
		int[] posMap= columnMap();
		Object aPoint;
		while (it.hasNext()) {
			each= (Object[]) it.next();
			for (int i= 0; i < posMap.length; i++) {
				// A null value counts as the 4 characters of "null", which is what printColumnsOn
				// prints for it. The row is added unchanged, not converted to strings.
				aPoint= each[posMap[i]] == null ? "null" : each[posMap[i]];
				fieldSizes()[i]= Math.max(each == null ? 4 : aPoint.toString().length(), fieldSizes()[i]);
			}
			aList.add(each);
		}
	}
	public List toStrings(List dataSet) {
		List aList= new ArrayList();
		String[] md= getColumnNames();
		int numberOfColumns= md.length;
		int[] fieldSize= new int[numberOfColumns];
		for (int i= 0; i < numberOfColumns; i++)
			fieldSize[i]= md[i].length();
		fieldSizes(fieldSize);
		// The first row alone decides the branch, so every row must be of that type or the casts
		// in intDataOn or dataOn fail.
		if (!dataSet.isEmpty())
			if (dataSet.get(0) instanceof int[])
				intDataOn(aList, dataSet);
			else
				dataOn(aList, dataSet);
		return aList;
	}
	public void printHeaderOn(StringBuffer b, String header) {
		if (header() == null)
			return;
		// The box is the header plus 4 wide, matching " | ", the text and " |" after the rule's
		// leading space. No newline follows, since lineOn in printColumnsOn starts with one.
		int w= header().length();
		lineOn(b, w+4);
		b.append(" |").append(" ").append(header()).append(" |");
	
	}
	public void printColumnsOn(StringBuffer b, List data) {
		Iterator it= data.iterator();
		int[] fieldSizes= fieldSizes();
		String[] names= getColumnNames();
		int[] posMap= columnMap();
		int numberOfColumns= fieldSizes.length;
		// Counts 3 per column for " | " and 1 for the closing bar; the rule then adds 11 for the
		// row-number cell. Widths 4 and 6 give 3*2+1+10 = 17 and a rule of 28 equals signs, which
		// with its leading space matches a 29-character row.
		int w= 3*numberOfColumns+1;
		w+= new IntArray(fieldSizes).sum();
		lineOn(b, w+11);
		appendWithPadOnLeft(b, "", 8);
		for (int i= 0; i < numberOfColumns; i++)
			appendWithPadOnRight(b, names[i], fieldSizes[i]);
		b.append(" |");
		lineOn(b, w+11);
		Object[] columns;
		int n= 1;
		while (it.hasNext()) {
			appendWithPadOnLeft(b, new Integer(n++).toString(), 8);
			// The String[] rows from intDataOn pass this cast because Java arrays are covariant.
			columns= ((Object[])it.next());
			for (int i= 0; i < fieldSizes.length; i++)
				appendWithPadOnRight(b, columns[posMap[i]] == null ? "null" : columns[posMap[i]].toString(), fieldSizes[i]);
			b.append(" |").append("\n");
		}
	
	}
	public void lineOn(StringBuffer b, int width) {
		b.append("\n").append(" ");
		for (int i= 0; i < width; i++)
			b.append("=");
		b.append("\n");
	}
	public void appendWithPadOnRight(StringBuffer aBuffer, String aString, int aSize) {
		aBuffer.append(" |").append(" ").append(aString);
		int j= aSize-(aString == null ? 4 : aString.length());
		if (j <= 0)
			return;
		for (int i= 0; i < j; i++)
			aBuffer.append(" ");
	}
	public void appendWithPadOnLeft(StringBuffer aBuffer, String aString, int aSize) {
		aBuffer.append(" |").append(" ");
		int j= aSize-(aString == null ? 4 : aString.length());
		if (j <= 0) {
		} else
			for (int i= 0; i < j; i++)
				aBuffer.append(" ");
		aBuffer.append(aString);
	}
	/**
	 * @return java.lang.String
	 */
	public String toDataSting() {
		StringBuffer b= new StringBuffer();
		printDataOn(b);
		return b.toString();
	}
	/**
	 * @param b java.lang.StringBuffer
	 */
	public void printDataOn(StringBuffer b) {
		printHeaderOn(b, header());
		// toStrings must run here first, since it fills the widths that printColumnsOn reads.
		printColumnsOn(b, toStrings(dataSet()));
	}
	/**
	 * @return java.lang.String
	 */
	public java.lang.String header() {
		return fHeader;
	}
	/**
	 * @param newHeader java.lang.String
	 */
	public void header(java.lang.String newHeader) {
		fHeader = newHeader;
	}
	public void printAsWikiDataOn(StringBuffer b) {
		printColumnsAsWikiDataOn(b, toStrings(dataSet()));
	}
	/**
	 * Writes no padding or rules: each line holds only bars and cells. Header names are wrapped in
	 * asterisks, and a first column named row holds the 1-based row number. The widths only supply
	 * the column count.
	 */
	public void printColumnsAsWikiDataOn(StringBuffer b, List data) {
		Iterator it= data.iterator();
		int[] fieldSizes= fieldSizes();
		String[] names= getColumnNames();
		int[] posMap= columnMap();
		int numberOfColumns= fieldSizes.length;
	//Header
		b.append(" |").append(" ").append("*").append("row").append("*");
		for (int i= 0; i < numberOfColumns; i++)
			b.append(" |").append(" ").append("*").append(names[i]).append("*");
		b.append(" |").append("\n");
		Object[] columns;
		int n= 1;
		while (it.hasNext()) {
			columns= ((Object[])it.next());
			b.append(" |").append(" ").append(n++);
			for (int i= 0; i < fieldSizes.length; i++)
				b.append(" |").append(" ").append(columns[posMap[i]] == null ? "null" : columns[posMap[i]].toString());
			b.append(" |").append("\n");
		}
	}
}
