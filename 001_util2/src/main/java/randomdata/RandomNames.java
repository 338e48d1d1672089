/*
 * Builds a random full name of first name, middle initial and last name. First and last names come
 * either from the fixed name arrays through RandomListSelector or, after setToCreate, from
 * RandomTextGenerator words over ALPHABET. Each source is made lazily on first use and then kept,
 * so setToCreate only affects sources not yet built. next capitalizes and joins the parts and,
 * when maxSize is nonzero, shortens the result to fit.
 */
package randomdata;

/* a last name, a first name, and maybe a middle name or it's initial.
produced at random in varying size */

public class RandomNames implements DataGeneration
{
	/**
	 * Null until the first use of firstName, middleInitial or lastName.
	 */
	private DataGeneration firstNameList, middleInitialList, lastNameList;
	private int maxSizeValue;
	/* if true then names made up to match alphabetical rather then using
	name dictionary */
	private boolean fCreateNamesFlag = false;
	/**
	 * Used only in create mode, for generated first and last names.
	 */
	public final static String ALPHABET = "abcdefghijklmnopqrstuvwxyz";
public RandomNames() {}
public RandomNames(int anInt) {
	this.maxSize(anInt);
	}
private boolean isCreateMode() {
	return fCreateNamesFlag;
	}
/**
 * Words are limited to min to max letters drawn from the lowercase alphabet; next capitalizes
 * their first letter.
 */
private RandomTextGenerator nameGenerator(int min, int max) {
	RandomTextGenerator gen = new RandomTextGenerator();
	gen.maxWordSize(max);
	gen.minWordSize(min);
	gen.alphabet(ALPHABET);
	return gen;
	}
/**
 * The choice is made once, when firstName first needs a source.
 */
public DataGeneration defaultFirstNameList() {
	if (this.isCreateMode())
		return this.nameGenerator(3, 8);
	else
		return new RandomListSelector(this.firstNames());
	}
/* generates names from string alphabet. otherwise uses a dictionary of
names */
public void setToCreate() {
	this.fCreateNamesFlag = true;
	}
public DataGeneration defaultLastNameList() {
	if (this.isCreateMode())
		return this.nameGenerator(3, 12);
	else
		return new RandomListSelector(this.lastNames());
	}
/**
 * Middle initials always come from the letter list, in create mode too.
 */
public DataGeneration defaultMiddleInitialList() {
	return new RandomListSelector(this.middleInitials());
	}
public static void example1() {
	RandomNames aDG = new RandomNames();
	System.out.println("+++++++++++++++++++++");
	for (int i = 0; i < 100; i++) {
		System.out.println(aDG.next().toString());
		}
	}
public static void example2() {
	RandomNames aDG = new RandomNames();
	aDG.maxSize(50);
	System.out.println("+++++++++++++++++++++");
	for (int i = 0; i < 100; i++) {
		System.out.println(aDG.next().toString());
		}
	}
public static void example3() {
	RandomNames aDG = new RandomNames();
	aDG.maxSize(10);
	System.out.println("+++++++++++++++++++++");
	for (int i = 0; i < 100; i++) {
		System.out.println(aDG.next().toString());
		}
	}
public DataGeneration firstName() {
	if (firstNameList == null)
		firstNameList = this.defaultFirstNameList();
	return firstNameList;
	}
public static String[] firstNames() {
	String[] anArray = {
		"Billy", "Bubba", "Fred", "Fredrick", "Sally", "Betty",
		"Ronald", "Conner", "Patrick", "Bertha", "Suszanne",
		"Anne", "Ann", "Carlos", "Mahommed", "Anton", "Zacheria", 
		"Daniel", "Thomas", "Madeline", "Britteny", "Ashely",
		"R", "F", "Scott", "William", "David", "Karen", "Ammadou", "Nicolas", "Ivan",
		"Smitty", "Debbie", "Sara", "Joe", "Nancy", "Tim", "Mary", "Harry", "Hubert",
        "Rebecca", "Denise", "Oumou", "Bessie", "Michaela", "Sabina"
		};
	return anArray;
	}
public DataGeneration lastName() {
	if (lastNameList == null)
		lastNameList = this.defaultLastNameList();
	return lastNameList;
	}
public static String[] lastNames() {
	String[] anArray = {
		"Smith", "Garcia", "Hinojosa", "Ruiz", "Schmitd", "Hill", "Hartley", "Edwards", 
		"Miller", "Cooper", "Kohl", "Bernstein", "Camara", "Ayuba", "Davis", "Jones",
		"Ros", "Stern", "Billington", "Rodriguez", "Mouton", "Mann", "Arendt",
		"White", "Black", "Simmons", "Moody", "Din", "Marx", "Hegel", "Sahlid", "Toure",
		"Teukolsky", "Flannery", "O''Conner", "McMann", "Vetterling", "Blaha",
		"Kogge", "Premerlani", "Lee", "Lea", "Messemer", "Johnesson",  "Williamson",
		"Nadel", "Wong", "Bitterer", "Montgomery", "Lui", "Wu", "Wei", "Knuth", "Haraldson",
		"Cattel", "Lins", "Bream", "Santamaria", "Orfali", "Harkey"
		};
	return anArray;
	}
/* max size of an entire name */
public int maxSize() {
	return maxSizeValue;
	}
public void maxSize(int anInt) {
	maxSizeValue = anInt;
	}
public DataGeneration middleInitial() {
	if (middleInitialList == null)
		middleInitialList = this.defaultMiddleInitialList();
	return middleInitialList;
	}
/**
 * Splits the capital letters into 26 one-letter strings.
 */
public static String[] middleInitials() {
	String aString = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	String[] anArray = new String[26];
	for (int i = 0; i < aString.length(); i++) {
		anArray[i] = aString.substring(i, i + 1);
		}
	return anArray;
	}
/**
 * Uppercases only the first character and leaves the rest unchanged.
 */
private String capitalize(String aName) {
	StringBuilder b = new StringBuilder();
	b.append(aName.substring(0,1).toUpperCase()).append(aName.substring(1));
	return b.toString();
	}
/**
 * When maxSize is nonzero, three fallbacks by length apply: with maxSize 10, Fred K Smith has 12
 * characters, so K Smith with 7 is returned; Fred K Billington falls back to K Billington with 12,
 * which is cut to K Billingt.
 */
public Object next() {
	String first = this.capitalize((String)this.firstName().next());
	String rest = ((String)this.middleInitial().next())
		+ " "
		+ this.capitalize((String)this.lastName().next());
	String aName = first + " " + rest;
	// A maxSize of 0, the default, means no limit.
	if (this.maxSize() == 0)
		return aName;
	if (aName.length() <= this.maxSize())
		return aName;
	else
		/* no first name */
		if (rest.length() <= this.maxSize())
			return rest;
		else
			/* middle initial and last name, truncated */
			return rest.substring(0, this.maxSize());
	}
}
