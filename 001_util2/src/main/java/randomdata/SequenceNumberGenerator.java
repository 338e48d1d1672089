package randomdata;

/** Use SequenceNumberGenerator to place padded sequence numbers
    into a file or database/table field.
 <br>
 Some database fields such as key fields may be defined
 as fixed width strings.
 SequenceNumberGenerator pads the numbers with leading zeros,
 or another pad character if desired.
 Example:
<PRE>
      SequenceNumberGenerator aDG = new SequenceNumberGenerator(5);
      aDG.interval(2);
      System.out.println("+++++++++++++++++++++");
      for (int i = 0; i<20; i++) System.out.println(aDG.next().toString());
</PRE>
 */
public class SequenceNumberGenerator 
    extends AbstractDataGenerator {    

    private StringPadder padder;
    private int intervalValue;
    public SequenceNumberGenerator() {
        super();
        padder = new StringPadder();
        // Default step: the raw generated values are used unchanged.
        intervalValue = 1;
    }
    public SequenceNumberGenerator(int anInt) {
        this();
        width(anInt);
    }
    public SequenceNumberGenerator(int anInt,int aMax) {
        this();
        width(anInt);
        // Restricts the raw values to the bound given by aMax.
        setGenerator(new BoundedIntegerGenerator(aMax));
    }
    public SequenceNumberGenerator(int anInt,DataGeneration aGenerator) {
        this();
        width(anInt);
        setGenerator(aGenerator);
    }
    public DataGeneration defaultGenerator() {
        return new IntegerGenerator();
    }
    /**  Example:
    <PRE>
      SequenceNumberGenerator aDG = new SequenceNumberGenerator(5);
      System.out.println("+++++++++++++++++++++");
      for (int i = 0; i<20; i++) System.out.println(aDG.next().toString());
    </PRE>
    generates 20 sequence numbers padded to a width of 5.
    */
    public static void example1() {
        SequenceNumberGenerator aDG = new SequenceNumberGenerator(5);
        System.out.println("+++++++++++++++++++++");
        for (int i = 0; i<20; i++) System.out.println(aDG.next().toString());
    }

    /**
A BoundedIntegerGenerator can be used to restrict the range of the sequence.
<PRE>
	BoundedIntegerGenerator aDG1 = new BoundedIntegerGenerator(999);
	SequenceNumberGenerator aDG = new SequenceNumberGenerator(5,aDG1);
	System.out.println("+++++++++++++++++++++");
	for (int i = 0; i<20; i++) System.out.println(aDG.next().toString());
</PRE>
generates fixed length padded numbers within the bound.
*/
    public static void example2() {
        BoundedIntegerGenerator aDG1 = new BoundedIntegerGenerator(999);
        SequenceNumberGenerator aDG = new SequenceNumberGenerator(5,aDG1);
        System.out.println("+++++++++++++++++++++");
        for (int i = 0; i<20; i++) System.out.println(aDG.next().toString());
    }
    public StringPadder getPadder() {
        return padder;
    }
    public int interval() {
        return intervalValue;
    }
    public void interval(int anInt) {
        intervalValue = anInt;
    }
    public Object next() {
        String aNumber = nextNumber();
        // Numbers longer than the width lose their leading digits. With width 5, 123456 becomes
        // "23456".
        return getPadder().pad(aNumber);
    }

    public String nextNumber() {
        // The value is multiplied by the interval, so 7 with interval 2 gives "14". This is int
        // arithmetic and wraps past Integer.MAX_VALUE.
        return new Integer(((Integer)getGenerator().next()).intValue()*interval()).toString();
    }

    /**
     * Applies to all later next() calls.
     */
    public void pad(char aChar) {
        getPadder().padChar(aChar);
    }

    /**
     * A width of 0 turns off both padding and chopping.
     */
    public void width(int anInt) {
        getPadder().width(anInt);
    }

}
