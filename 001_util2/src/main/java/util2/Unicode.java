package util2;

import java.util.ArrayList;
import java.util.List;

/**
 * Static method to convert a String into unicode escapes.
 * The \u0000 format for unicode defines a unicode code unit by using hex numbers.
 */
public class Unicode {

  /**Get "\u0000"-type escapes for each char of a String.*/
  public static List<String> toCode(String aLine) {
    List<String> result = new ArrayList<String>();
    for( int index = 0; index < aLine.length(); index++ ){
      String hexCode = Integer.toHexString( aLine.charAt( index) ).toUpperCase();
      String hexCodeWithAllLeadingZeros = "0000" +  hexCode;
      String hexCodeWithLeadingZeros = hexCodeWithAllLeadingZeros.substring( hexCodeWithAllLeadingZeros.length()-4 );
      result.add( "\\u" + hexCodeWithLeadingZeros );
    }
    return result;
  }
  
}
