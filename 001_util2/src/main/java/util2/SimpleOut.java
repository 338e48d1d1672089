/*
 * Formats values as text and writes each result as a line to a Printable output. out() creates
 * that output on first use around System.out unless setOut or out(Printable) supplied one. Object
 * arrays print in braces, while int and byte arrays and lists print in brackets, with items
 * separated by a comma and space. Headers centre a title in hyphens, and exceptions print as stack
 * traces, with extra fields for SQLException. Only dot() writes straight to System.out.
 */
package util2;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

import util.OutputDevice;
import util.Printable;

/** Send printable objects to the default output device.
 */
public class SimpleOut {
	static final String DOT = ".";
	private Printable fOut;
	public SimpleOut() {
		super();
	}
	public SimpleOut(FileOutputStream aStream) {
		setOut(aStream);
	}
	public void printArray(Object[] a) {
		JazzStringBuilder b = new JazzStringBuilder();
		b.openBrace();
			for (int i=0; i < a.length; i++) {
				b.append(a[i]);
				if (i < a.length -1) b.commaSpace();
			}
		b.closeBrace();
		out().println(b.toString());	
	}
	public void print(List<Object> aList) {
		if (aList.isEmpty()) return;
		// Only the first element is checked: if it is an array, every element is printed as an
		// array.
		if (aList.get(0) instanceof Object[]) {
			printListOfArrays(aList);
			return;
		}
		for (Iterator<Object> it = aList.iterator(); it.hasNext();) {
			// Each element goes through the varargs print, so an Exception element gets its stack
			// trace.
			print(it.next());
		}
	}
	public void printListOfArrays(List aList) {
		for (Iterator<Object[]> it = aList.iterator(); it.hasNext();) {
			printArray(it.next());
		}
	}
	/**
	 * Prints the args; a single exception argument also gets its stack trace printed.
	 */
	public void print(Object... args) {
		if ( args.length == 1 && args[0] instanceof Exception)
			print((Exception) args[0]);
		out().println(msg(args));
	}
	/**
	 * @return the toString of the args concatenated without delimiter
	 */
	public String msg(Object... args) {
		StringBuilder b = new StringBuilder();
		for (Object each: args) {
			b.append(each);
		}
		return b.toString();
	}
	public void print(int[] a) {
		JazzStringBuilder b = new JazzStringBuilder();
		b.openBracket();
			for (int i=0; i < a.length; i++) {
				b.append(a[i]);
				if (i < a.length -1) b.commaSpace();
			}
		b.closeBracket();
		out().println(b.toString());	
	}
	public void print(byte[] a) {
		JazzStringBuilder b = new JazzStringBuilder();
		b.openBracket();
			for (int i=0; i < a.length; i++) {
				b.append(a[i]);
				if (i < a.length -1) b.commaSpace();
			}
		b.closeBracket();
		out().println(b.toString());	
	}
	public void separator() {
		out().println("--------------------------------------------------------");
	}
	public void header(Object... args) {
		header(msg(args));
	}
	public void header(Object o) {
		String title = o.toString();
		int i = title == null ? 0 : title.length();
		if (i >= 80) {
			out().println(title);
		} else {
			JazzStringBuilder b = new JazzStringBuilder();
			// Hyphens fill half the space left of 80 on each side: a 20-character title gets 30
			// per side, 80 in all, while a 21-character title gets 29 per side, so odd lengths
			// total 79.
			int n = (80 - i) / 2;
			int j = 0;
			while (j < n) {
				b.hyphen();
				j++;
			}
			b.append(title);
			j = 0;
			while (j < n) {
				b.hyphen();
				j++;
			}
			out().println(b);
		}
	}
	private void print(Exception e) {
		// The SQL message, error code and state lines come before the stack trace.
		if (e instanceof SQLException) printSQLExceptionDetail((SQLException)e);
		StringWriter aSw = new StringWriter();
		PrintWriter aPw = new PrintWriter(aSw);
		e.printStackTrace(aPw);
		// A single String argument resolves to the varargs print, which writes it as one line.
		print(aSw.toString());
	}
	private void printSQLExceptionDetail(SQLException e) {
		print("message = > ", e.getMessage());
		print("error code => ", Integer.valueOf(e.getErrorCode()));
		print("sql state = > ", e.getSQLState());
	}
	public String padLeft(int i) {
		JazzStringBuilder b = new JazzStringBuilder();
		b.appendPadLeft(i, 23);
		return b.toString();
	}
	public void showList(List aList) {
		Iterator it = aList.iterator();
		JazzStringBuilder b = new JazzStringBuilder();
		b.openBracket();
		while (it.hasNext()) {
			b.append(it.next());
			if (it.hasNext()) b.commaSpace();
		}
		b.closeBracket();
		out().println(b.toString());
	}
	/**
	 * @param anOut util.Printable
	 */
	public void out(Printable anOut) {
		fOut = anOut;
	}
	public void setOut(FileOutputStream aStream) {
		out(new OutputDevice(aStream));
	}
	/**
	 * @param aStream PrintStream
	 */
	public void setOut(PrintStream aStream) {
		// Replaces any current output without closing it.
		fOut = new OutputDevice(aStream);
	}

	/**
	 * util.Printable prints to a string buffer for default output destination
	 */
	public void setOut(StringBuffer aBuffer) {
		fOut = new OutputDevice(aBuffer);	
}
	public Printable out() {
		if (fOut == null) {
			fOut = new OutputDevice(System.out);
		};
		return fOut;
	}
	public void closeOut() {
		out().close();
	}
	public void dot() {
		// This bypasses out(), so dots reach standard output even after output was redirected with
		// setOut.
		System.out.print(DOT);
	}
}
