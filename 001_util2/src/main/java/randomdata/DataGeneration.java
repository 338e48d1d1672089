package randomdata;

/**
   This is a standard interface that every producer of randomm data implements.
*/
public interface DataGeneration
{
   /**
    * Returns the next value; its type depends on the implementation.
    */
   public Object next();
}
