package util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/*
 * This subclass of java.util.HashMap provides
 * enhanced hash map functionality.
 *
 */

public class VapHashMap extends HashMap {
  private static final long serialVersionUID = -738069146500598050L;

public VapHashMap() {
  // Initial capacity 11 and load factor 0.75.
  super(11, 0.75f);
}

/*
 *
 * Returns an Iterator over the Map.Entry's contained in
 * the map. An iterator over the entrySet() of this map.
 *
 */

public Iterator entryIterator() {
  return entrySet().iterator();
}

/*
 *
 * Returns a new Set containing all of the keys of the Map.
 *
 */

public Set getKeys() {
  Iterator it = keysIterator();
  Set aSet = new HashSet(size());

  // The result is a new Set, so changing it leaves the map as it is.
  while (it.hasNext()) {aSet.add(it.next());}
  return aSet;
}

/*
 *
 * Returns a new Set containing all of the values of the Map.
 *
 */

public Set getValues() {
  Iterator it = valuesIterator();
  // Equal values collapse into one element, so the result can be smaller than size().
  Set aSet = new HashSet(size());

  while (it.hasNext()) {aSet.add(it.next());}
  return aSet;
}

/*
 *
 * Returns the key associated with a particular
 * value in the map. The value parameter is the
 * second element of a Map.Entry pair: (key, value).
 *
 */

public Object keyAtValue(Object anObj) {
  // Returns the key of the first entry in iteration order whose value equals anObj, or null when
  // none does.
  Iterator it = entryIterator();
  Map.Entry each;

  while (it.hasNext()) {
    each = (Map.Entry)it.next();
    if (Objects.equals(each.getValue(), anObj)) {return each.getKey();}
  }

  return null;
}

/*
 *
 * Returns an Iterator over the Map keys contained in
 * the map. An iterator over the keySet() of this map.
 *
 */

public Iterator keysIterator() {
  return keySet().iterator();
}

/*
 *
 * Return a String representation of this map.
 *
 */

public synchronized String toString() {
  StringBuffer aBuffer = new StringBuffer();

  aBuffer.append(ClassName.name(this));

  // Maps of up to 100 entries are printed in full; larger ones print only their first and last 31
  // entries.
  if (size() - 1 < 100) {
    toStringForSmallTable(aBuffer);
  } else {
    toStringForLargeTable(aBuffer);
  }

  return aBuffer.toString();
}

private void toStringForLargeTable(StringBuffer aBuffer) {
  int max = size() - 1;
  Iterator it = entryIterator();

  aBuffer.append("{");
  // Prints entries 0 to 30. For example, size 101 gives max 100: it prints 0..30, skips 31..69 and
  // prints 70..100.
  for (int i = 0; i <= 30; i++) {
    aBuffer.append(it.next());
    if (it.hasNext()) {aBuffer.append("\n");}
  }
  // The 31st entry already ended with a newline, because more entries follow it.
  aBuffer.append("......etc......\n");
  // skip the middle entries so the tail shows the last ones
  for (int i = 31; i < max - 30; i++) {it.next();}
  for (int i = max - 30; i <= max; i++) {
    aBuffer.append(it.next());
    if (it.hasNext()) {aBuffer.append("\n");}
  }
  aBuffer.append("}");
}

private void toStringForSmallTable(StringBuffer aBuffer) {
  Iterator it = entryIterator();

  aBuffer.append("{");
  while (it.hasNext()) {
    aBuffer.append(it.next());
    if (it.hasNext()) {aBuffer.append("\n");}
  }
  aBuffer.append("}");
}

/*
 *
 * Returns an Iterator over the Map values contained in
 * the map. An iterator over the values() of this map.
 *
 */

public Iterator valuesIterator() {
  return values().iterator();
}
}
