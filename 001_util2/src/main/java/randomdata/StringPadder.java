package randomdata;

/** Provides methods for padding strings.
Padding too long strings shortens them by the extra characters.
 */
public class StringPadder {

    private char    padCharValue     = '0';
    private int     widthValue;
    private boolean padRightSwitch   = false;

    /** Construct a StringPadder with padding
     to the left, zero width and '0' pad characters.*/
    public StringPadder() {
        super();
    }

    /** Construct a StringPadder with padding
     to the left with the given width and '0' pad characters.*/
    public StringPadder(int anInt) {
        this();
        this.width(anInt);        
    }
    public StringPadder(int anInt,char aChar) {
        this();
        this.width(anInt);
        this.padChar(aChar);
    }
    private void addPaddingOn(StringBuffer aBuffer,int padSize) {
        for (int i = 1; i<=padSize; i++ ) aBuffer.append(this.padChar());
    }
    public boolean isPadLeft() {
        return !padRightSwitch;
    }

    public static String pad(int anInt,int aWidth) {
        return new StringPadder(aWidth).pad(new Integer(anInt).toString());
    }

    /** Return a string of a value, left padded, to the character width, 
     zero filled default.*/

    public String pad(String aString) {
        // A width of 0 returns the string unchanged, with no chopping.
        if (this.width() == 0) return aString;
        int aSize = aString.length();
        int padSize = this.width()-aSize;
        if (padSize == 0) return aString;
        // Chopping keeps the rightmost characters whichever side pads: "123456" at width 4 becomes
        // "3456".
        if (padSize < 1) { // Then we need to chop
            return aString.substring(Math.abs(padSize),aString.length());
        }
        StringBuffer aBuffer = new StringBuffer();

        if (this.isPadLeft()) {
            this.addPaddingOn(aBuffer,padSize); aBuffer.append(aString);
        } else {
            aBuffer.append(aString); this.addPaddingOn(aBuffer,padSize);
        }
        return aBuffer.toString();
    }

    public static String pad(String aString,int anInt) {
        return new StringPadder(anInt).pad(aString);
    }

    /** The character that will pad the string*/

    public char padChar() {
        return padCharValue;
    }

    /** Set the pad Character that will be used on future pads.*/

    public void padChar(char aChar) {
        padCharValue = aChar;
    }

    /** Pad the string with the character to the width.*/

    public String padLeft(String aString) {
        // Unlike pad(), a width of 0 is not skipped here and chops the result to "". Padding
        // follows padRight() just as in pad().
        int aSize = aString.length();
        int padSize = this.width()-aSize;
        if (padSize == 0) return aString;
        if (padSize < 1) { // Then we need to chop
            return aString.substring(Math.abs(padSize),aString.length());
        }
        StringBuffer aBuffer = new StringBuffer();

        if (this.isPadLeft()) {
            for (int i = 1; i<=padSize; i++ )
                aBuffer.append(this.padChar());
            aBuffer.append(aString);
        } else {
            aBuffer.append(aString);
            for (int i = 1; i<=padSize; i++ )
                aBuffer.append(this.padChar());
        }
        return aBuffer.toString();
    }

    /** If you use a padRight, you probably don't need to care
     if padChar is zero.*/

    public void padRight() {
        // Nothing switches back to left padding once this has been called.
        padRightSwitch = true;
    }

    public int width() {
        return widthValue;
    }
    public void width(int anInt) {
        widthValue = anInt;
    }
}
