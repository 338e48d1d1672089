/*
 * Wraps a private StringBuilder and forwards the usual append, insert, delete, search and code
 * point operations to it, returning this from mutators so calls chain. It implements CharSequence
 * and Appendable through those same delegates and takes its punctuation strings from the
 * IUtilStrings constants it implements. On top of the delegates it adds chained helpers that emit
 * one piece of punctuation or repeat it n times through appendN, wrap a value in quotes,
 * parentheses, brackets or braces, join values with comma-space separators, and pad a value with
 * spaces to a fixed width, as FrequencyDistribution does for its histogram rows.
 */
package util2;

import java.util.Iterator;

public class JazzStringBuilder implements IUtilStrings, CharSequence, Appendable{

	/**
	 * Set only by the constructors and never replaced, so every method works on the same buffer.
	 */
	private StringBuilder fBuilder;
	
	public JazzStringBuilder(){builder(new StringBuilder());}
	
    /**
     * The capacity only presizes the buffer; the initial content is empty.
     */
    public JazzStringBuilder(int capacity){builder(new StringBuilder(capacity));}

	public JazzStringBuilder(String string){
	    builder(new StringBuilder(string));
	}

	private StringBuilder builder() {return fBuilder;}
	private void builder(StringBuilder b) {this.fBuilder = b;}

	public JazzStringBuilder append(char[] chars) {
	    builder().append(chars);
	    return this;
	}

	public JazzStringBuilder append(char[] chars, int start, int length) {
	    builder().append(chars, start, length);
	    return this;
	}

	public JazzStringBuilder append(char ch) {
	    builder().append(ch);
	    return this;
	}

	/**
	 * Numeric and boolean overloads convert to text first and reuse the String overload, so a
	 * value appears exactly as String.valueOf or toString would print it; for example, 2.5 becomes
	 * "2.5".
	 */
	public JazzStringBuilder append(double value) {
	    return append(String.valueOf(value));
	}

	public JazzStringBuilder append(float value) {
	    return append(String.valueOf(value));
	}

	public JazzStringBuilder append(int value) {
	    return append(Integer.toString(value));
	}

	public JazzStringBuilder append(long value) {
	    return append(Long.toString(value));
	}

	/**
	 * String.valueOf turns a null reference into the four characters null rather than throwing.
	 */
	public JazzStringBuilder append(Object value) {
	    return append(String.valueOf(value));
	}

	public JazzStringBuilder append(String string) {
	    builder().append(string);
	    return this;
	}

	public JazzStringBuilder append(boolean value) {
	    return append(String.valueOf(value));
	}

	public int capacity() {
	    return builder().capacity();
	}

	/**
	 * The index must lie between 0 and length minus one, otherwise StringBuilder throws
	 * IndexOutOfBoundsException.
	 */
	public char charAt(int index) {
	    return builder().charAt(index);
	}

	/**
	 * Removes chars from start inclusive to end exclusive; an end past the length is clamped by
	 * StringBuilder.
	 */
	public JazzStringBuilder delete(int start, int end) {
	    builder().delete(start, end);
	    return this;
	}

	public JazzStringBuilder deleteCharAt(int location) {
	    builder().deleteCharAt(location);
	    return this;
	}

	public void ensureCapacity(int min) {
	    builder().ensureCapacity(min);
	}

	public void getChars(int start, int end, char[] buffer, int index) {
	    builder().getChars(start, end, buffer, index);
	}

	public JazzStringBuilder insert(int index, char[] chars) {
	    builder().insert(index, chars);
	    return this;
	}

	public JazzStringBuilder insert(int index, char[] chars, int start, int length) {
	    builder().insert(index, chars, start, length);
	    return this;
	}

	public JazzStringBuilder insert(int index, char ch) {
	    builder().insert(index, ch);
	    return this;
	}

	public JazzStringBuilder insert(int index, double value) {
	    return insert(index, String.valueOf(value));
	}

	public JazzStringBuilder insert(int index, float value) {
	    return insert(index, String.valueOf(value));
	}

	public JazzStringBuilder insert(int index, int value) {
	    return insert(index, Integer.toString(value));
	}

	public JazzStringBuilder insert(int index, long value) {
	    return insert(index, Long.toString(value));
	}

	public JazzStringBuilder insert(int index, Object value) {
	    return insert(index, String.valueOf(value));
	}

	public JazzStringBuilder insert(int index, String string) {
	    builder().insert(index, string);
	    return this;
	}

	public JazzStringBuilder insert(int index, boolean value) {
	    return insert(index, String.valueOf(value));
	}

	public int length() {
	    return builder().length();
	}

	public JazzStringBuilder replace(int start, int end, String string) {
	    builder().replace(start, end, string);
	    return this;
	}

	/**
	 * Causes this character sequence to be replaced by the
	 * reverse of the sequence. If there are any surrogate pairs
	 * included in the sequence, these are treated as single characters
	 * for the reverse operation. Thus, the order of the high-low surrogates
	 * is never reversed. Let n be the character length of this character sequence
	 * (not the length in char values) just prior to execution of the reverse
	 * method. Then the character at index k in the new character sequence is
	 * equal to the character at index n-k-1 in the old character sequence. 
	 * Note that the reverse operation may result in producing surrogate pairs
	 * that were unpaired low-surrogates and high-surrogates before the operation.
	 * @return this builder
	 */
	public JazzStringBuilder reverse() {

 	    builder().reverse();
	    return this;
	}

	public void setCharAt(int index, char ch) {
	   builder().setCharAt(index, ch);
	}

	/**
	 * Shrinking truncates the content; growing pads it with null characters.
	 */
	public void setLength(int length) {
	    builder().setLength(length);
	}

	public String substring(int start) {
	    return builder().substring(start);
	}

	public String substring(int start, int end) {
	    return builder().substring(start, end);
	}

	@Override
	public String toString() {
	    return builder().toString();
	}

	/* (non-Javadoc)
	 * @see java.lang.AbstractStringBuilder#append(java.lang.StringBuffer)
	 */
	public JazzStringBuilder append(StringBuffer buffer) {

 	    builder().append(buffer);
	    return this;
	}

	/* (non-Javadoc)
	 * @see java.lang.CharSequence#subSequence(int, int)
	 */
	public CharSequence subSequence(int start, int end) {
		// Returns a new String holding the chars, not a view, so later edits to this builder do
		// not show in it.
		return this.substring(start, end);
	}

	public int indexOf(String string) {
		// Searching from index 0 makes this the same as StringBuilder.indexOf(String); it returns
		// -1 when the text is absent.
		return indexOf(string, 0);
	}

	public int indexOf(String subString, int start) {
		return builder().indexOf(subString, start);
	}

	public int lastIndexOf(String string) {
		return builder().lastIndexOf(string);
	}

	public int lastIndexOf(String subString, int start) {
		return builder().lastIndexOf(subString, start);
	}


	
	public JazzStringBuilder(CharSequence sequence){
		// Copies the characters present at construction; later changes to the sequence are not
		// reflected.
		builder(new StringBuilder(sequence));
	}
	
	
	/* (non-Javadoc)
	 * @see java.lang.Appendable#append(java.lang.CharSequence)
	 */
	public JazzStringBuilder append(CharSequence sequence) {
		// Together with append(char) and append(CharSequence, int, int) this fulfils Appendable,
		// with a covariant return so chaining keeps the JazzStringBuilder type.
		builder().append(sequence);
		return this;
	}

	/* (non-Javadoc)
	 * @see java.lang.AbstractStringBuilder#append(java.lang.CharSequence, int, int)
	 */
	public JazzStringBuilder append(CharSequence sequence, int start, int end) {
		// Copies chars from start inclusive to end exclusive of the sequence, not a length as in
		// the char array overload.
		builder().append(sequence, start, end);
		return this;
	}

	/* (non-Javadoc)
	 * @see java.lang.AbstractStringBuilder#insert(int, java.lang.CharSequence)
	 */
	public JazzStringBuilder insert(int index, CharSequence sequence) {

 	    builder().insert(index, sequence);
 	    return this;
	}

	/* (non-Javadoc)
	 * @see java.lang.AbstractStringBuilder#insert(int, java.lang.CharSequence, int, int)
	 */
	public JazzStringBuilder insert(int index, CharSequence sequence,
			int start, int end) {

 	    builder().insert(index, sequence, start, end);
 	    return this;
	}

	/* (non-Javadoc)
	 * @see java.lang.AbstractStringBuilder#trimToSize()
	 */
	public void trimToSize() {

 	    builder().trimToSize();
	}

	public int codePointAt(int index) {
		return builder().codePointAt(index);
	}

	public int codePointBefore(int index) {
		return builder().codePointBefore(index);
	}

	public int codePointCount(int start, int end) {
		return builder().codePointCount(start, end);
	}

	public int offsetByCodePoints(int start, int codePointCount) {
		return builder().offsetByCodePoints(start, codePointCount);
	}

	/* (non-Javadoc)
	 * @see java.lang.AbstractStringBuilder#appendCodePoint(int)
	 */
	public JazzStringBuilder appendCodePoint(int codePoint) {
		
 	    builder().appendCodePoint(codePoint);
 	    return this;
	}
	
	
	/**
	 * The single-character helpers below each append one IUtilStrings constant; each int overload
	 * repeats it through appendN, so dot(3) adds three dots.
	 */
	public JazzStringBuilder dot(){
		this.append(DOT);
		return this;
	}

	public JazzStringBuilder dot(int n){
		this.appendN(DOT, n);
		return this;
	}

	
	public JazzStringBuilder space(){
		this.append(SPACE);
		return this;
	}

	public JazzStringBuilder space(int n){
		this.appendN(SPACE, n);
		return this;
	}

	
	public JazzStringBuilder underScore(int n){
		this.appendN(UNDERSCORE, n);
		return this;
	}

	public JazzStringBuilder underScore(){
		this.append(UNDERSCORE);
		return this;
	}

	
	public JazzStringBuilder bar(int n){
		this.appendN(BAR, n);
		return this;
	}

	public JazzStringBuilder bar(){
		this.append(BAR);
		return this;
	}

	

	/**
	 * Emits n line feed characters from the NL constant, whatever the platform line separator is.
	 */
	public JazzStringBuilder nl(int n){
		this.appendN(NL, n);
		return this;
	}

	
	public JazzStringBuilder openAngle(){
		this.append(OPEN_ANGLE);
		return this;
	}

	public JazzStringBuilder openAngle(int n){
		this.appendN(OPEN_ANGLE, n);
		return this;
	}



	public JazzStringBuilder closeAngle(){
		this.append(CLOSE_ANGLE);
		return this;
	}

	public JazzStringBuilder closeAngle(int n){
		this.appendN(CLOSE_ANGLE, n);
		return this;
	}

	
	
	public JazzStringBuilder plus(){
		this.append(PLUS);
		return this;
	}

	public JazzStringBuilder plus(int n){
		this.appendN(PLUS, n);
		return this;
	}


	public JazzStringBuilder eq(){
		this.append(EQ);
		return this;
	}

	public JazzStringBuilder eq(int n){
		this.appendN(EQ, n);
		return this;
	}

	
	
	public JazzStringBuilder slash(){
		this.append(SLASH);
		return this;
	}

	public JazzStringBuilder slash(int n){
		this.appendN(SLASH, n);
		return this;
	}

	
	public JazzStringBuilder backSlash(){
		this.append(BACK_SLASH);
		return this;
	}

	public JazzStringBuilder backSlash(int n){
		this.appendN(BACK_SLASH, n);
		return this;
	}

	
	/**
	 * Puts the separator before the value, so append(a).commaSpace(b) yields "a, b"; a call with
	 * exactly one argument binds to this overload rather than the varargs one.
	 */
	public JazzStringBuilder commaSpace(Object o){
		this.append(COMMA_SPACE);
		this.append(o);
		return this;
	}

	
	public JazzStringBuilder comma(){
		this.append(COMMA);
		return this;
	}


	public JazzStringBuilder semi(){
		this.append(SEMICOLON);
		return this;
	}


	public JazzStringBuilder colon(){
		this.append(COLON);
		return this;
	}

	public JazzStringBuilder colon(int n){
		this.appendN(COLON, n);
		return this;
	}

	
	public JazzStringBuilder commaSpace(){
		this.append(COMMA_SPACE);
		return this;
	}

	public JazzStringBuilder openParen(){
		append(OPEN_PAREN);
		return this;
	}

	public JazzStringBuilder nl(){
		append(NL);
		return this;
	}


	public JazzStringBuilder tab(){		
		append(TAB);
		return this;
	}

	public JazzStringBuilder tab(int n){		
		this.appendN(TAB, n);
		return this;
	}


	public JazzStringBuilder hyphen(){
		append(HYPHEN);
		return this;
	}

	public JazzStringBuilder hyphen(int n){
		this.appendN(HYPHEN, n);
		return this;
	}

	
	public JazzStringBuilder star(){
		append(STAR);
		return this;
	}

	public JazzStringBuilder star(int n){
		this.appendN(STAR, n);
		return this;
	}

	/**
	 * Repeats s n times; zero or negative n appends nothing. For example, appendN("-", 3) gives
	 * "---", and a null s adds "null" each time.
	 */
	public JazzStringBuilder appendN(String s, int n){
		if(n < 0){
			return this;
		}

		for(int j = 0; j < n; j++){
		  append(s);
		}
		
		return this;
	}	
	
	public JazzStringBuilder singleQuote(){
		append(SINGLE_QUOTE_CHAR);
		return this;
	}

	public JazzStringBuilder doubleQuote(){
		append(DOUBLE_QUOTE_CHAR);
		return this;
	}

	
	public JazzStringBuilder openBracket(){
		append(OPEN_BRACKET);
		return this;
	}

	public JazzStringBuilder openBrace(){
		append(OPEN_BRACE);
		return this;
	}

	public JazzStringBuilder closeBracket(){
		append(CLOSE_BRACKET);
		return this;
	}


	public JazzStringBuilder closeParen(){
		append(CLOSE_PAREN);
		return this;
	}


	public JazzStringBuilder closeBrace(){
		append(CLOSE_BRACE);
		return this;
	}

	
	/**
	 * Writes the first element as is and each later one with a leading comma-space, so an iterator
	 * over a, b, c gives "a, b, c" and an empty one appends nothing. The iterator is consumed.
	 */
	public JazzStringBuilder commaList(Iterator iter){
		Object o = null;
		boolean first = true;
		while(iter.hasNext()){
			o = iter.next();
			if(!first){
			  this.commaSpace(o);
			}else{
			  this.append(o);
			  first = false;
			}
		}
		return this;
	}

	public JazzStringBuilder parens(Object value){
		openParen().append(value).closeParen();
		return this;
	}

	/**
	 * Overloaded with the no-argument singleQuote; this one wraps the text of the value in single
	 * quotes, for example 'x'.
	 */
	public JazzStringBuilder singleQuote(Object value){
		singleQuote().append(value).singleQuote();
		return this;
	}

	public JazzStringBuilder quote(Object value){
		doubleQuote().append(value).doubleQuote();
		return this;
	}


	public JazzStringBuilder bracket(Object value){
		openBracket().append(value).closeBracket();
		return this;
	}


	/**
	 * Reached only with zero, two or more arguments or an explicit array, since one argument binds
	 * to commaSpace(Object). Writes every element but the last followed by comma-space, then the
	 * last: (1, 2, 3) gives "1, 2, 3". With no arguments, args[args.length - 1] throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public JazzStringBuilder commaSpace(Object...args){

		if(args.length == 1){
			this.append(args[0]);
			return this;
		}

		for(int i = 0; i < args.length - 1; i++){
			this.append(args[i]);
			commaSpace();
		}
		this.append(args[args.length - 1]);
		return this;
	}


	/**
	 * Joins the same way but wraps each element in braces, so (a, b) gives "{a}, {b}"; a single
	 * element is appended without braces, and zero elements throw as above.
	 */
	public JazzStringBuilder commaSpaceWithBraces(Object...args){

		if(args.length == 1){
			this.append(args[0]);
			return this;
		}

		for(int i = 0; i < args.length - 1; i++){
			this.brace(args[i]);
			commaSpace();
		}
		this.brace(args[args.length - 1]);
		return this;
	}


	public JazzStringBuilder brace(Object value){
		openBrace().append(value).closeBrace();
		return this;
	}

	/**
	 * Each element goes through append(Object), so it is rendered with String.valueOf; a single
	 * plain argument picks the specific overload instead of this one.
	 */
	public JazzStringBuilder append(Object...args){
		for(int i = 0; i < args.length; i++){
			this.append(args[i]);
		}
		return this;
	}


	/**
	 * Pads after the value with spaces until the added text reaches aSize characters;
	 * appendPadRight(7, 3) adds "7" then two spaces, and longer text is left whole. A null o is
	 * appended as null and then throws NullPointerException at o.toString().
	 */
	public JazzStringBuilder appendPadRight(Object o, int aSize){
		this.append(o);
		int j = aSize - o.toString().length();
		if(j > 0){
			for(int i = 0; i < j; i++){
				this.space();
			}
		}else{
			return this;
		}
		return this;
	}

	/**
	 * Mirrors appendPadRight with the spaces first, so appendPadLeft(7, 3) adds two spaces then
	 * "7"; a null o throws before anything is appended.
	 */
	public JazzStringBuilder appendPadLeft(Object o, int aSize){
		int j = aSize - o.toString().length();
		if(j > 0){
			for(int i = 0; i < j; i++){
				this.space();
			}
		}
		this.append(o);
		return this;
	}

}
