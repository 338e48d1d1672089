package randomdata;

import java.util.Iterator;
import java.util.Vector;

import util.ArrayIterator;

/** From any number of RandomListSelectors, construct a Generator
that produces any one of the possible combinations of their
elements. The number of lists is determined by the number of 
arrays initially used for the constructor.
 */
public class RandomStringsFromLists extends MultiRandomListSelector {

    /**
     * Each array becomes one list, in argument order, and that order fixes the order of the parts
     * in every string next() builds.
     */
    public RandomStringsFromLists(Object[] anArray) {
        initialize(1);
        this.lists()[0].addAll(anArray);
    }

    public RandomStringsFromLists(Object[] anArray1, Object[] anArray2) {
        initialize(2);
        lists()[0].addAll(anArray1);
        lists()[1].addAll(anArray2);
    }

    public RandomStringsFromLists(Object[] anArray1, Object[] anArray2, Object[] anArray3) {
        initialize(3);
        lists()[0].addAll(anArray1);
        lists()[1].addAll(anArray2);
        lists()[2].addAll(anArray3);
    }

    /**
     * The anInt lists start empty; fill them through lists() before calling next().
     */
    public RandomStringsFromLists(int anInt) {
        initialize(anInt);
    }

    public RandomStringsFromLists(Vector aVector) {
        initialize(1);
        lists()[0].addAll(aVector);
    }

    public RandomStringsFromLists(Vector aVector1,Vector aVector2) {
        initialize(2);
        lists()[0].addAll(aVector1);
        lists()[1].addAll(aVector2);
    }

    public RandomStringsFromLists(Vector aVector1,Vector aVector2,Vector aVector3) {
        initialize(3);
        lists()[0].addAll(aVector1);
        lists()[1].addAll(aVector2);
        lists()[2].addAll(aVector3);
    }

    /** An example of the use of RandomStringsFromLists.*/

    public static void example() {
        String[] array1 =  {"mm","ll","aa","uu"};
        String[] array2 =  {"00","01","11","23"};
        RandomStringsFromLists aDG = new RandomStringsFromLists(array1,array2);
        System.out.println("================");
        for (int i = 0; i<100; i++) System.out.println(aDG.next());
    }

    /** Return the next string from a random combination
     of elements from the lists.*/

    public Object next() {
        // One element is drawn from each list, in list order, and their toString() values are
        // joined. With lists of "mm","ll",... and "00","01",... a result looks like "aa23". With
        // no lists the result is "".
        Iterator i = new ArrayIterator(lists());
        String anElement ="";
        while (i.hasNext()) {
            anElement = anElement + ((RandomListSelector) i.next()).next().toString();
        }
        return anElement;
    }

}
