package util;

import java.util.StringTokenizer;

/*
 *
 * Maps names to int codes, read from blank-separated pairs
 * "NAME code NAME code ...", for example "BIT -7 TINYINT -6".
 *
 */

public class SymbolTable extends VapHashMap {
  private static final long serialVersionUID = 1L;

public SymbolTable(String aString) {
  super();
  StringTokenizer e = new StringTokenizer(aString);

  while (e.hasMoreTokens()) {put(e.nextToken(), Integer.valueOf(e.nextToken()));}
}

/**
 * Answers the code of aName; an unknown name throws, since every int is a possible code.
 */
public int get(String aName) {
  Integer code = (Integer) super.get(aName);
  if (code == null) {throw new IllegalArgumentException("no symbol named " + aName);}
  return code.intValue();
}

/**
 * Answers the name of aCode, or null.
 */
public String getSymbol(int aCode) {
  return (String) keyAtValue(Integer.valueOf(aCode));
}
}
