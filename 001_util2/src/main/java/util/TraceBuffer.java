/*
 * Collects printed values as separate strings in memory and writes them out only when flush or
 * close is called. Every print and println overload turns its argument into one entry, so each
 * call becomes its own output line rather than being joined to the one before. The string list and
 * the output device are both created lazily. flush empties the buffer afterward, so later prints
 * start a fresh batch.
 */
package util;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Vector;

/*
 * Buffer output strings for a later flush to some
 * output device(file,System.out,StringBuffer,...).
 *
 */

public class TraceBuffer implements Printable {
  /**
   * Pending entries in call order. Null means empty, and getStrings recreates the list on demand,
   * so clear only needs to drop the reference.
   */
  Vector strings;
  OutputDevice out;

  public TraceBuffer() {
    super();
  }

  public TraceBuffer(FileOutputStream aStream) {
    setOut(aStream);
  }

  public TraceBuffer(PrintStream aStream) {
    setOut(aStream);
  }

  public TraceBuffer(StringBuffer aBuffer) {
    setOut(aBuffer);
  }

  public void addString(String aString) {
    getStrings().addElement(aString);
  }

  public void clear() {
    strings = null;
  }

  public void close() {
    flush();
  }

  /**
   * Each entry is printed and followed by newLine, so entries added by newLine or println() come
   * out as blank lines. For example, after print(1) and then println("a"), flush writes two lines
   * and size() drops to 0.
   */
  public void flush() {
    Enumeration e = getStrings().elements();
    OutputDevice anOut = getOut();

    while (e.hasMoreElements()) {
      anOut.print(e.nextElement());
      anOut.newLine();
    }

    clear();
  }

  public OutputDevice getOut() {
    if (out == null) {out = new OutputDevice();}
    return out;
  }

  public Vector getStrings() {
    if (strings == null) {strings = new Vector(10);}
    return strings;
  }

  public boolean isUsingSystemOut() {
    return getOut().isUsingSystemOut();
  }

  public void newLine() {
    addString("");
  }

  public void print(char[] aPrim) {
    addString(String.valueOf(aPrim));
  }

  public void print(char aPrim) {
    addString(String.valueOf(aPrim));
  }

  public void print(double aPrim) {
    addString(String.valueOf(aPrim));
  }

  public void print(float aPrim) {
    addString(String.valueOf(aPrim));
  }

  public void print(int aPrim) {
    addString(String.valueOf(aPrim));
  }

  public void print(long aPrim) {
    addString(String.valueOf(aPrim));
  }

  public void print(Object anObject) {
    addString(String.valueOf(anObject));
  }

  public void print(boolean aPrim) {
    addString((new Boolean(aPrim)).toString());
  }

  public void println() {
    addString("");
  }

  public void println(char[] aPrim) {
    print(aPrim);
  }

  public void println(char aPrim) {
    print(aPrim);
  }

  public void println(double aPrim) {
    print(aPrim);
  }

  public void println(float aPrim) {
    print(aPrim);
  }

  public void println(int aPrim) {
    print(aPrim);
  }

  public void println(long aPrim) {
    print(aPrim);
  }

  public void println(Object anObject) {
    print(anObject);
  }

  public void println(boolean aPrim) {
    print(aPrim);
  }

  /**
   * Replacing the device leaves buffered entries alone; they go to whichever device is set when
   * flush runs.
   */
  public void setOut(FileOutputStream aStream) {
    out = new OutputDevice(aStream);
  }

  public void setOut(PrintStream aStream) {
    out = new OutputDevice(aStream);
  }

  public void setOut(StringBuffer aBuffer) {
    out = new OutputDevice(aBuffer);
  }

  public int size() {
    return getStrings().size();
  }

  public String toString() {
    StringBuffer aBuffer = new StringBuffer();
    aBuffer.append(ClassShortName.name(this));
    aBuffer.append("(");
    aBuffer.append(size());
    aBuffer.append(")");
    return aBuffer.toString();
  }
}
