package util;

import java.util.StringTokenizer;

/*
 *
 * Maps names to names, read from blank-separated pairs "NAME NAME ...".
 *
 */

public class SymbolLookup extends VapHashMap {
  private static final long serialVersionUID = 1L;

public SymbolLookup(String aString) {
  super();
  StringTokenizer e = new StringTokenizer(aString);

  while (e.hasMoreTokens()) {put(e.nextToken(), e.nextToken());}
}

/**
 * Answers the name paired with aName, or null.
 */
public String get(String aName) {
  return (String) super.get(aName);
}
}
