package util;

import java.io.FileOutputStream;
import java.io.PrintStream;

/*
 *
 * Writes printed objects to one target: System.out, a PrintStream,
 * a file or a StringBuffer. Every line is flushed as it is written.
 *
 */

public class OutputDevice implements Printable {
  private PrintStream stream;
  private FileOutputStream file;
  private StringBuffer buffer;

public OutputDevice() {
  this(System.out);
}

public OutputDevice(PrintStream aStream) {
  stream = aStream;
}

public OutputDevice(FileOutputStream aStream) {
  file = aStream;
  stream = new PrintStream(aStream, true);
}

public OutputDevice(StringBuffer aBuffer) {
  buffer = aBuffer;
}

public void print(Object anObject) {
  if (buffer != null) {
    buffer.append(anObject);
  } else {
    stream.print(anObject);
    stream.flush();
  }
}

public void println(Object anObject) {
  print(anObject);
  newLine();
}

public void newLine() {
  print(System.lineSeparator());
}

public boolean isUsingSystemOut() {
  return stream == System.out;
}

/**
 * Flushes; only a file stream given to this device is closed, never System.out.
 */
public void close() {
  if (stream == null) {return;}
  stream.flush();
  if (file != null) {stream.close();}
}
}
