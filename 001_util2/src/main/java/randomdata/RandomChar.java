package randomdata;

/**
 * Produces random characters of an alphabet, uniformly; by default the printable ASCII characters
 * ' ' to '~'. A blank weight gives ' ' extra chances.
 */
public class RandomChar implements DataGeneration
{
	private char[] fAlphabet;
	private int fBlankWeight = 0;
	private MultiSidedDie fDie;

public RandomChar()
{
	char[] anAlphabet = new char['~' - ' ' + 1];
	for (int i = 0; i < anAlphabet.length; i++) { anAlphabet[i] = (char) (' ' + i); }
	fAlphabet = anAlphabet;
}

public RandomChar(char[] anAlphabet) { fAlphabet = anAlphabet; }
/**
 * Adds w percent of the alphabet's size as extra sides that all give ' '.
 */
public void blankWeight(int w)
{
	fBlankWeight = w;
	fDie = null;
}

private MultiSidedDie die()
{
	if (fDie == null) {
		fDie = new MultiSidedDie(fAlphabet.length + (fAlphabet.length * fBlankWeight / 100));
		fDie.setToZeroBased();
	}
	return fDie;
}

public Object next()
{
	int i = die().roll();
	return Character.valueOf(i < fAlphabet.length ? fAlphabet[i] : ' ');
}
}
