/*
 * Builds one address line per call by joining a street number, a random street name, a street
 * type, a random city, a state code and a zip code with single spaces. Each part comes from its
 * own generator held in a field. All of them except the street type are created in the
 * constructor, and the street type selector is made on first use.
 */
package randomdata;

public class RandomUSAddresses 
    implements DataGeneration {

    private BoundedIntegerGenerator streetNumber;
    private RandomTextGenerator     streetName;
    private RandomListSelector streetType;
    private RandomTextGenerator     city;
    private RandomUSStates          state;
    private SequenceNumberGenerator  zipCode;

    public RandomUSAddresses() {
        streetNumber = new BoundedIntegerGenerator(1,9999);
        streetName = new RandomTextGenerator(12);
        city = new RandomTextGenerator(20);
        state = new RandomUSStates();
        // Zip codes are padded to five characters with leading '0', so a drawn 42 becomes "00042".
        zipCode = new SequenceNumberGenerator( 5,new BoundedIntegerGenerator(99999));
    }
    public RandomTextGenerator defaultStreetNameGenerator() {
        RandomTextGenerator aGen = new RandomTextGenerator();
        aGen.alphabet("abcdefghijklmnopqurstuvwxyz ");
        return aGen;
    }
    public RandomListSelector defaultStreetTypeGenerator() {
        String[] anArray;
        anArray = new String[]  {"ST","CT","BLVD","WAY","HWY","LN","RD","DR"};
        return new RandomListSelector(anArray);
    }
    public static void example1() {
        RandomUSAddresses aDG = new RandomUSAddresses();
        System.out.println("+++++++++++++++++++++");
        for (int i = 0; i<100; i++) System.out.println(aDG.next());
    }
    public RandomListSelector getStreetTypeGenerator() {
        if (streetType == null) streetType = defaultStreetTypeGenerator();
        return streetType;
    }
    public Object next() {
        StringBuffer aBuffer = new StringBuffer();
        aBuffer.append(nextStreetNumber());
        aBuffer.append(" ");
        // Street names and cities use the default alphabet, which holds blanks, so they may
        // contain spaces or end with one, and splitting the line on spaces does not recover the
        // fields.
        aBuffer.append(nextStreetName());
        aBuffer.append(" ");
        aBuffer.append(nextStreetType());
        aBuffer.append(" ");
        aBuffer.append(nextCity());
        aBuffer.append(" ");
        aBuffer.append(nextState());
        aBuffer.append(" ");
        aBuffer.append(nextZipCode());
        return aBuffer.toString();
    }
    public String nextCity() {
        return (String)city.next();
    }
    public String nextState() {
        return (String)state.next();
    }
    public String nextStreetName() {
        return (String)streetName.next();
    }
    public int nextStreetNumber() {
        return ((Integer)streetNumber.next()).intValue();
    }
    public String nextStreetType() {
        return (String)getStreetTypeGenerator().next();
    }
    public String nextZipCode() {
        return (String)zipCode.next();
    }
}
