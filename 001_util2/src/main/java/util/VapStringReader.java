/*
 * Scans a string with a single cursor, offering peek, read, skip and backup steps plus tokenizers
 * built on them. Characters are read through read, which returns -1 once the cursor reaches
 * length. Higher methods either turn that into an exception (next, peek) or treat it as end of
 * input. Most gather methods stop in front of the delimiter they find by stepping the cursor back
 * one place, and since every method works from the current position, calls on one instance see
 * each other's progress.
 */
package util;

import java.util.ArrayList;
import java.util.List;

public class VapStringReader {
  /**
   * Monitor held by read, reset and skip while they touch the cursor; both constructors set it to
   * the reader itself.
   */
  protected Object lock;
  private String str = new String();
  private int length;
  private int next = 0;

protected VapStringReader() {
  super();
  lock = this;
}

public VapStringReader(String s) {
  super();
  lock = this;

  // A null argument leaves the empty default string and length 0, so the reader starts at end.
  if (s == null) {
    length = 0;
    return;
  }
  str = s;
  length = s.length();
}

/**
 * Splits at blanks only. Leading whitespace of any kind is skipped between tokens, but a tab
 * inside a token is kept, so "a\tb c" yields "a\tb" and "c".
 */
public List<String> asBlankDelimitedSubstrings() {
  List<String> aList = new ArrayList<String>();

  skipSpaces();
  while (!atEnd()) {
    aList.add(gatherUntil(' '));
    skipSpaces();
  }

  return aList;
}

/**
 * A quote also ends a plain token, so ab"c d" yields ab and then "c d" with its quote marks kept.
 */
public List asBlankDelimitedSubstringsWithDoubleQuotedChunks() {
  List aList = new ArrayList();
  char[] chars = new char[2];
  
  chars[0] = ' ';
  chars[1] = '"';
  skipSpaces();
  while (!atEnd()) {
    if (peek() == '"') {
      aList.add(nextDoubleQuotedChunk());
    } else {
      aList.add(gatherUntil(chars));
    }
    skipSpaces();
  }

  return aList;
}

public List<String> asBlankDelimitedSubstringsWithQuotedChunks() {
  List<String> aList = new ArrayList<String>();
  char[] chars = new char[3];
  
  chars[0] = ' ';
  chars[1] = '"';
  chars[2] = '\'';
  skipSpaces();
  while (!atEnd()) {
    char p = peek(); 
    if (p == '"') {
      aList.add(nextDoubleQuotedChunk());
    } else if (p == '\'') {
      aList.add(nextSingleQuotedChunk());
    } else {
      aList.add(gatherUntil(chars));
    }
    skipSpaces();
  }

  return aList;
}

public List<String> asDelimitedSubstrings(char[] chars) {
  List<String> aList = new ArrayList<String>();

  skipChar(chars);
  while (!atEnd()) {
    aList.add(gatherUntil(chars));
    skipChar(chars);
  }

  return aList;
}

public List<String> asDelimitedSubstrings(char aChar) {
  List<String> aList = new ArrayList<String>();

  skipChar(aChar);
  while (!atEnd()) {
    aList.add(gatherUntil(aChar));
    skipChar(aChar);
  }

  return aList;
}

/**
 * A nonempty string is probed by reading one character and stepping back if one was read, which
 * leaves the cursor where it was.
 */
public boolean atEnd() {
  if (str.length() == 0) {return true;}
  int aByte = read();

  if (aByte != -1) {backup();}
  if (aByte == -1) {return true;}
  return false;
}

public long backup() {
  return skip(-1);
}

public long backup(int i) {
  return skip(-1 * i);
}

/**
 * Steps back until the character at the cursor equals c and returns the steps taken. From the end
 * of "a,bc", looking for ',' moves 3 places and stops on the comma. It stops at 0 without testing
 * that position.
 */
public long backupToChar(char c) {
  int i = 0;
  if (next == 0) {return i;}

  while (next != 0) { 
    if (next < length && peek() == c) {return i;}
    next--;
    i++;
  }

  return i;
}

public void close() {
  str = null;
  reset();
}

/**
 * Collects characters until it meets one in chars and leaves the cursor on that delimiter, so the
 * delimiter is not consumed; if none is found, the rest of the string is returned.
 */
public String gatherUntil(char[] chars) {
  StringBuilder aBuffer = new StringBuilder();
  char nextCh;

  while (!atEnd()) {
    nextCh = next();
    if (isOneOf(nextCh, chars)) {
      next--;
      return aBuffer.toString();
    }
    aBuffer.append(nextCh);
  }

  return aBuffer.toString();
}

public String gatherUntil(String aString) {
  return gatherUntil(aString.toCharArray());
}

public String gatherUntil(char ch) {
  StringBuilder aBuffer = new StringBuilder();
  char nextCh;

  while (!atEnd()) {
    nextCh = next();
    if (nextCh == ch) {
      next--;
      return aBuffer.toString();
    }
    aBuffer.append(nextCh);
  }

  return aBuffer.toString();
}

/**
 * Unlike gatherUntil, this consumes the delimiter and includes it in the result when one was
 * found.
 */
public String gatherPast(char ch) {
  StringBuilder b = new StringBuilder(gatherUntil(ch));

  if (!atEnd()) {b.append(next());}
  return b.toString();
}

public boolean hasNext() {return !atEnd();}

public boolean isOneOf(char ch, char[] anArray) {
  for(int i = 0; i < anArray.length; i++) {
     if (ch == anArray[i]) {return true;}
  }

  return false;
}

public char next() {
  int aByte = read();

  if (aByte == -1) {throw new RuntimeException("reading beyond end of string");}
  return (char)aByte;
}

public String next(int i) {
  StringBuilder aBuffer = new StringBuilder();
  int ch;

  for(int j = 0; j < i; j++) {
    ch = read();
    if (ch == -1) {return aBuffer.toString();}
    aBuffer.append((char)ch);
  }

  return aBuffer.toString();
}

public String nextAlphaNumeric() {
  StringBuilder aBuffer = new StringBuilder();
  char aChar;

  while (!atEnd()) {
    aChar = next();
    if (!Character.isLetterOrDigit(aChar)) {
      backup();
      break;
    }
    aBuffer.append(aChar);
  }
    
  return aBuffer.toString();
}

public String nextToken() {
  skipSpaces();
  StringBuilder b = new StringBuilder();
  char ch;

  while (hasNext()) { 
    ch = next();
    if (isSpace(ch)) {break;}
    b.append(ch);
  }

  return b.toString();
}

/**
 * Tracks nesting depth, starting at 1 for the opening character, so "(a(b))c" returns "(a(b))"
 * with the cursor on c; reaching the end first throws.
 */
public String nextBalancedChunkFrom(char openParen, char closeParen) {
  StringBuilder aBuffer = new StringBuilder();
  char ch;
  int i;

  skipSpaces();
  if (peek() != openParen) {throw new RuntimeException("unexpected token");}
  aBuffer.append(next());
  i = 1;
  while (i != 0) {
    if (atEnd()) {throw new RuntimeException("unbalanced parens");}
    ch = next();
    if (ch == closeParen) {i--;}
    if (ch == openParen)  {i++;}
    aBuffer.append(ch);
  }

  return aBuffer.toString();
}

public String nextDoubleQuotedChunk() {
  return nextQuotedChunk('"');
}

public String nextSingleQuotedChunk() {
  return nextQuotedChunk('\'');
}

/**
 * A doubled quote inside the chunk does not end it. Both of its characters and the enclosing
 * quotes are kept, so 'it''s' is returned as written.
 */
public String nextQuotedChunk(char quote) {
  StringBuilder aBuffer = new StringBuilder();
  char ch;
  boolean done;

  skipSpaces();
  if (peek() != quote) {throw new RuntimeException("unexpected token");}
  aBuffer.append(next());
  done = false;
  while (!done) {
    if (atEnd()) {throw new RuntimeException("unbalanced quotes");}
    ch = next();
    if (ch == quote) {
      if (atEnd()) {
        done = true;
      } else if (peek() == quote) {
        aBuffer.append(next());
      } else {
        done = true;
      }
    }
    aBuffer.append(ch);
  }

  return aBuffer.toString();
}

public Object nextElement() {
  return new Character(next());
}

public String nextHostVarChar() {
  String hostVarChars = "@_!.?$";
  StringBuilder aBuffer = new StringBuilder();
  char aChar;

  while (!atEnd()) {
    aChar = next();
    if ((Character.isLetterOrDigit(aChar)) || 
        (hostVarChars.indexOf(aChar) > -1)) {
      aBuffer.append(aChar);
    } else {
      backup();
      break;
    }
  }
    
  return aBuffer.toString();
}

public int occurrencesOf(char aChar){
  int i = 0;

  while (hasNext()) {
    if (next() == aChar) {i++;}
  }

  return i;
}

public char peek() {
  int aByte = read();

  if (aByte == -1) {throw new RuntimeException("peeking beyond end of string");}
  backup();
  return (char)aByte;
}

/**
 * Reads up to i characters and then backs up by exactly the number read, so near the end it
 * returns fewer characters and leaves the cursor unchanged.
 */
public String peek(int i) {
  StringBuilder aBuffer = new StringBuilder();
  int ch;

  for(int j = 0; j < i; j++) {
    ch = read();
    if (ch == -1) {break;}
    aBuffer.append((char)ch);
  }
  backup(aBuffer.length());

  return aBuffer.toString();
}

private int read() {
  synchronized (lock) {
    if (next >= length) {return -1;}
    return str.charAt(next++);
  }
}

public void remove() {}  // does nothing.

public void reset() {
  synchronized (lock) {
    next = 0;
  }
}

public long skip() {
  return skip(1);
}

/**
 * Forward moves are clamped to the remaining characters and return 0 at end. A backward move past
 * the start stops at 0 and returns the old position. For example, next 2 with skip(-5) leaves next
 * at 0 and returns 2, while length 10, next 8 and skip(5) returns 2.
 */
public long skip(long ns) {
  synchronized (lock) {
    if (ns > 0 && next >= length) {return 0;}
    long n = Math.min(length - next, ns);
    int oldNext = next;

    next += n;
    if (next < 0) {
      next = 0;
      return oldNext;
    }

    return n;
  }
}

public void skipChar(char[] chars) {
  while (!atEnd()) {
    if (!isOneOf(next(), chars)) {
      next--;
      return;
    }
  }
}

public void skipChar(String aString) {
  skipChar(aString.toCharArray());
}

public void skipChar(char aChar) {
  while (!atEnd()) {
    if (aChar != next()) {
      next--;
      return;
    }
  }
}

public void skipSpaces() {
  while (!atEnd()) {
    if (!Character.isWhitespace(next())) {
      next--;
      return;
    }
  }
}

public int skipUpTo(char aChar) {
  int i = 0;
  char c;

  while (!atEnd()) {
    c = next();
    if (c == aChar) {
      backup();
      break;
    }
    i++;
  }
    
  return i;
}

public int skipUpToSubString(String aString) {
  int i = 0;
  int len = aString.length();

  while (!atEnd() && !(peek(len).equals(aString))) {
    next();
    i++;
  }
    
  return i;
}

/**
 * When the substring is found, returns the characters skipped plus the match length and leaves the
 * cursor after the match; otherwise it consumes to the end and returns the count skipped.
 */
public int skipPastSubString(String aString) {
  int i = 0;
  int len = aString.length();

  while (!atEnd()) {
    if (peek(len).equals(aString)) {
      next(len);
      return (i + len);
    }
    next();
    i++;
  }
    
  return i;
}

public String upTo(char aChar) {
  StringBuilder aBuffer = new StringBuilder();
  char c;

  while (!atEnd()) {
    c = next();
    if (c == aChar) {
      backup();
      break;
    }
    aBuffer.append(c);
  }
    
  return aBuffer.toString();
}

public String upToSubString(String aString) {
  int len = aString.length();
  StringBuilder aBuffer = new StringBuilder();

  while (!atEnd() && !(peek(len).equals(aString))) {
    aBuffer.append(next());
  }
    
  return aBuffer.toString();
}

public String upToEnd() {
  StringBuilder aBuffer = new StringBuilder();

  while (!atEnd()) {
    aBuffer.append(next());
  }
    
  return aBuffer.toString();
}

/**
 * Stops at either \n or \r and consumes only that one character, so with \r\n endings the
 * following call returns an empty string.
 */
public String nextLine() {
  String aString = gatherUntil("\n\r");

  skip();
  return aString;
}

private boolean isSpace(char c) {
  return Character.isWhitespace(c);
}
}
