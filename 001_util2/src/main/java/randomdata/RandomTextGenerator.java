/*
 * Produces random text by drawing alphabet positions from the inherited index generator and
 * turning each one into a character, with a separately drawn length. The length comes from a
 * bounded size generator between the minimum and maximum word sizes or, once makeExactSize is
 * called, from the maximum itself. Word sizes and the alphabet are filled in from their defaults
 * the first time they are read, with zero or null meaning unset.
 */
package randomdata;

/** Generate random text strings for use in database fields, filenames etc.
 <br> When using readable text, it can sometimes help
 to make the set smaller by removing undesirable
 or unavoidably duplicated characters.
 */
public class RandomTextGenerator 
    extends AbstractDataGenerator {

    private int maxWordSizeValue;
    private int minWordSizeValue;
    private String alphabetString;
    private BoundedIntegerGenerator sizeGenerator;
    private boolean exactSizeFlag = false;

    public RandomTextGenerator() {
    }
    public RandomTextGenerator(int anInt) {
        super(anInt);
    }
    public String alphabet() {
        if (alphabetString == null) alphabetString = defaultAlphabet();
        return alphabetString;
    }
    public void alphabet(String aString) {
        alphabetString = aString;
    }
    /**
     * Nine of these 35 characters are blanks, so each position is a blank with probability 9/35,
     * far more often than any single letter.
     */
    public String defaultAlphabet() {
        return "     abcdefghijklmnopqrstuvwxyz    ";
    }
    public DataGeneration defaultGenerator() {
        // Indices run from 0 to the alphabet length minus 1, the valid range for charAt in
        // selectALetter.
        return new BoundedIntegerGenerator(0,alphabet().length()-1);
    }
    public int defaultMaxWordSize() {
        // A non-zero size() replaces the fixed default of 40 as the maximum.
        if (size() != 0) return size();
        return 40;
    }
    public int defaultMinWordSize() {
        return 4;
    }
    public BoundedIntegerGenerator defaultSizeGenerator() {
        // Clamped to at least 1 and at most the maximum, so a zero or negative minimum never
        // reaches the size generator and a small maximum still bounds the size.
        int aMin = Math.max(1,Math.min(minWordSize(),maxWordSize()));
        return new BoundedIntegerGenerator(aMin,maxWordSize());
    }
    public boolean exactSize() {
        return exactSizeFlag;
    }
    public static void example1() {
        RandomTextGenerator aDG = new RandomTextGenerator();
        System.out.println("+++++++++++++++++++++");
        for (int i = 0; i<20; i++) System.out.println(aDG.next().toString());
    }
    public static void example2() {
        RandomTextGenerator aDG = new RandomTextGenerator();
        aDG.maxWordSize(2);
        aDG.alphabet("0123456789");
        aDG.makeExactSize();
        System.out.println("+++++++++++++++++++++");
        for (int i = 0; i<100; i++) System.out.println(aDG.next().toString());
    }
    public static void example3() {
        RandomTextGenerator aDG = new RandomTextGenerator();
        aDG.size(20);
        System.out.println("+++++++++++++++++++++");
        for (int i = 0; i<100; i++) System.out.println(aDG.next().toString());
    }
    public BoundedIntegerGenerator getSizeGenerator() {
        // Built once and kept, so changing the minimum or maximum word size after the first draw
        // does not change this generator's range.
        if (sizeGenerator == null) sizeGenerator = defaultSizeGenerator();
        return sizeGenerator;
    }
    public void makeExactSize() {
        exactSizeFlag = true;
    }
    public int maxWordSize() {
        // Zero marks the value as unset, so setting 0 brings back the default on the next read.
        if (maxWordSizeValue == 0) maxWordSizeValue = defaultMaxWordSize();
        return maxWordSizeValue;
    }
    public void maxWordSize(int anInt) {
        maxWordSizeValue = anInt;
    }
    public int minWordSize() {
        if (minWordSizeValue == 0) minWordSizeValue = defaultMinWordSize();
        return minWordSizeValue;
    }
    public void minWordSize(int anInt) {
        minWordSizeValue = anInt;
    }
    public Object next() {
        StringBuffer aBuffer = new StringBuffer();
        char aLetter;
        char prevLetter = ' ';

        int aSize = wordSize();
        // The size counts draws, not output characters, because skipped blanks shorten the result:
        // draws " ","a"," "," ","b" give "a b", three characters from five draws. The text never
        // begins with a blank and never has two in a row, but it may end with one.
        for (int i = 0; i<aSize; i++ ) {
            aLetter = selectALetter();
            // Skip a blank that follows a blank (or starts the text)
            boolean endOfWord = (prevLetter == ' ') && (aLetter == ' ');
            if (endOfWord) continue;
            aBuffer.append(aLetter);
            prevLetter = aLetter;
        }
        return aBuffer.toString();
    }
    private char selectALetter() {
         return alphabet().charAt(((Integer)super.next()).intValue());
    }
    private int wordSize() {
        if (exactSize()) return maxWordSize();
        return ((Integer)getSizeGenerator().next()).intValue();
    }
}
