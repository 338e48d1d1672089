/*
 * Expresses a numerator as a percentage of a denominator, both held as floats, and formats the
 * result with at most two decimals, e.g. 1 of 3 gives 33.33%.
 */
package util2;

import java.text.DecimalFormat;

public class Percent {
	private float fNumerator;
	private float fDenomenator;
	public Percent(Number n, Number d) {
		numerator(n.floatValue());
		denomenator(d.floatValue());
	}
	private void numerator(float f) {
		fNumerator = f;
	}
	private void denomenator(float f) {
		fDenomenator = f;
	}
	private float numerator() {
		return fNumerator;
	}
	private float denomenator() {
		return fDenomenator;
	}
	public double value() {
		// This is float division, so a zero denominator yields infinity or NaN rather than an
		// exception.
		return numerator()/denomenator() * 100.0;
	}
	public String toString() {
		JazzStringBuilder b = new JazzStringBuilder();
        DecimalFormat f = new DecimalFormat();
        f.setMaximumFractionDigits(2);
        b.append(f.format(value()));
        b.append("%");
        return b.toString();
	}
}
