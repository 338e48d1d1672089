package randomdata;

public class SequenceWithPrefixGenerator 
    extends SequenceNumberGenerator {

    private String prefixValue = "";
    public SequenceWithPrefixGenerator(int anInt,String aString) {
        super();
        // The prefix is set before the width, because width() subtracts the current prefix length.
        prefix(aString);
        width(anInt);
    }
    public Object next() {
        return prefix()+super.next();
    }
    public String prefix() {
        return prefixValue;
    }
    public void prefix(String aString) {
        prefixValue = aString;
    }

    /** Allows width to be changed but stays within the overall width.*/

    public void width(int anInt) {
        // The width includes the prefix. Prefix "AB" with width 8 leaves 6 digits. A later prefix
        // change does not adjust the width. A width of 0, or one no wider than the prefix, leaves
        // the number unpadded.
        this.getPadder().width(Math.max(0, anInt-this.prefix().length()));
    }

}
