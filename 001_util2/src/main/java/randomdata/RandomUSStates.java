/*
 * Returns a random two-letter code from a fixed table of 40, through a list selector that is built
 * from that table on first use and then kept.
 */
package randomdata;

public class RandomUSStates 
    implements DataGeneration {

    private RandomListSelector statesList;

    public String[] arrayOfStates() {
        // A fresh array is built on each call.
        String[] anArray ={
            "NC","NY","ME","CA","TX","MN","KS","WA","OR","PA",
            "AL","CT","NH","IN","KY","TN","FL","NM","AZ","LA",
            "MI","GA","MS","NJ","VT","OH","IL","ND","SD","NE",
            "UT","MO","ID","CO","OK","AR","RI","DE","SC","VA"
        };
        return anArray;
    }
    public RandomListSelector defaultStatesList() {
        String[] anArray = arrayOfStates();
        return new RandomListSelector(anArray);
    }
    public RandomListSelector getStatesList() {
        if (statesList == null) statesList = defaultStatesList();
        return statesList;
    }
    public Object next() {
        return getStatesList().next();
    }
}
