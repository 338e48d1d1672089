/*
 * Produces padded sequence numbers, each preceded by a prefix drawn at random from a list of
 * strings; with an empty list the prefix is empty.
 */
package randomdata;

import java.util.Vector;

public class SequenceWithPrefixTableGenerator 
    extends SequenceNumberGenerator {

    private RandomListSelector randomList;

    public SequenceWithPrefixTableGenerator add(Object aThing) {
        list().add(aThing);
        return this;
    }
    public SequenceWithPrefixTableGenerator addAll(String[] anArray) {
        list().addAll(anArray);
        return this;
    }  
    public SequenceWithPrefixTableGenerator addAll(Vector aVector) {
        list().addAll(aVector);
        return this;
    }
    public RandomListSelector defaultListSelector() {
        return new RandomListSelector();
    }
    public RandomListSelector list() {
        if (this.randomList == null) this.randomList = this.defaultListSelector();
        return this.randomList;
    }
    public void list(RandomListSelector aList) {
        randomList = aList;
    }
    public Object next() {
        return prefix()+super.next();
    }
    public String prefix() {
        if (list().isEmpty()) return "";
        // Elements must be Strings, or this cast throws ClassCastException.
        return (String)list().next();
    }
    /** Allows width to be changed but stays within the overall width.*/ 

    public void width(int anInt) {
        // Only the length of the one prefix drawn here is subtracted, not the length of later
        // prefixes; with width 8 and a drawn "AB", the numbers are padded to 6.
        this.getPadder().width(anInt-this.prefix().length());
    }

}
