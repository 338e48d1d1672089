/*
 * Converts a byte count to megabytes of 1024 × 1024 bytes and formats it with at most two
 * decimals, e.g. 1572864 bytes prints as 1.5 Mb.
 */
package util2;

import java.text.DecimalFormat;

public class Mb {
	private static int MB = 1024 * 1024;
	private long fBytes;
	public Mb(long n) {
		bytes(n);
	}
	private void bytes(long n) {
		fBytes = n;
	}
	private float bytes() {
		return fBytes;
	}
	public double value() {
		// bytes() returns a float, so the division keeps fractions instead of truncating.
		return bytes() / MB; 
	}
	public String toString() {
		JazzStringBuilder b = new JazzStringBuilder();
        DecimalFormat f = new DecimalFormat();
        f.setMaximumFractionDigits(2);
        b.append(f.format(value()));
        b.append(" Mb");
        return b.toString();
	}
}
