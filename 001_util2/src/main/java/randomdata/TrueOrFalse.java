package randomdata;

/** Simulate a flipped coin of True's and False's with TrueOrFalse()
 The distribution, in the long run should be 50/50.
 */
public class TrueOrFalse 
    extends OneOrZero {

    public Object next() {
        // True exactly when the coin gives "H"; any other value gives false.
        return ((Coin)this.getGenerator()).next().equals("H")?new Boolean(true):new Boolean(false);
    }

}
