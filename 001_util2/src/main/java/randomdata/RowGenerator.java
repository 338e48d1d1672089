package randomdata;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import util.Array;

/** Build up a row of data with multiple DataGenerators with the .add()
method. Each DataGenerator in the row represents one column.
The DataGenerator.next() method will return the rows as an array of Objects,
one Object for each column.
<br>
If an entry is not a DataGenerator (for example null), the value will be passed on unchanged.
(Useful for specifying fixed fields.)
Since the position in the single row is always the column number minus 1,
a RowGenerator then can be used to populate a database record when combined
in a random data stream.
 */
public class RowGenerator 
    implements DataGeneration {  

    /** RowGenerator provides behavior to generate arrays of objects for
    a single row of data.  The RowGenerator is constructed from a list
    of generators. Each DataGenerator added produces the next field for
    the row of data.
    Example: a row of generators generating five columns
    aDG = RowGenerator().add(new RandomTextGenerator(25)).add(new DateGenerator())
    .add(new RandomTextGenerator(20)).add(new FixedSizeIntegerGenerator(4))
    .add(new DecimalGenerator(5,2))
    next() will return an array sized 5 of Objects, one from each generator.
     The columnGeneratorCollection allows generators to be stored
     in a list for the row of data.
     */

    // Collection to store the columnList
    List columnGeneratorCollection = new ArrayList();

    public RowGenerator() {
    }

    /** Add a generator to the end of the list of column generators.
     Returns the RowGenerator. */

    public RowGenerator add(DataGeneration aDG) {
        // Any object, including null, is accepted. Its position in the list is its column index in
        // every row.
        columnGenerators().add(aDG);
        return this;
    }

    public RowGenerator addAll(List aList) {
        // Nulls pass the cast; an element that is not a DataGeneration throws ClassCastException.
        Iterator it = aList.iterator();
        while (it.hasNext()) this.add((DataGeneration)it.next());
        return this;
    }

    /** Return the list of ColumnGenerators */

    public List columnGenerators() {
        return columnGeneratorCollection;
    }

    /** An example of the addition of fixed field data to a row of data.*/
    public static void example1() {
        RowGenerator aDG = new RowGenerator();
        aDG.add(null).add(new RandomTextGenerator(25)).add(new DateGenerator());
        aDG.add(new RandomTextGenerator(20));
        MonotonicSeriesGenerator mg = new MonotonicSeriesGenerator();
        mg.asStrings();
        aDG.add(mg);
        aDG.add(new FixedSizeIntegerGenerator(3));
        aDG.add(new DecimalGenerator(5,2));

        aDG.add(null);
        aDG.add(null);
        System.out.println("+++++++++++++++++++++");
        for (int i = 0; i<100; i++) System.out.println(new Array(((Object[])aDG.next())).toString());
    }

    /** Return an array of Objects for a row generation.
     DuplicateGenerators are filled in after all other columns. */

    public Object next() {
        Object anObject;
        Object[] anArray;
        anArray = new Object[this.size()];
        for ( int i = 0; i<this.size(); i++) {
            anObject = columnGenerators().get(i);
            // First pass: ordinary generators fill their columns. Null and fixed values are copied
            // as they are. A DuplicateGenerator's slot holds the generator object itself until the
            // second pass.
            if ((anObject instanceof DataGeneration ) 
                && !(anObject instanceof DuplicateGenerator)) 
                anArray[i] = ((DataGeneration)anObject).next();
            else anArray[i] = anObject;
        }
        for ( int i = 0; i<this.size(); i++) {
            anObject = columnGenerators().get(i);
            // Second pass, so duplicates see the finished columns of the first pass.
            if (anObject instanceof DuplicateGenerator) {
                DuplicateGenerator aDup = (DuplicateGenerator)anObject;
                // Slots of later DuplicateGenerators still hold generator objects at this point,
                // not values.
                aDup.array(anArray);
                anArray[i] = aDup.next();
            }
        }
        // A new array for each row, so callers may keep or change it.
        return anArray;
    }

    /** Return the number of columns for the row. */

    public int size() {
        return columnGenerators().size();
    }

}
