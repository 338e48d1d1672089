package util2;

import java.security.SecureRandom;
import java.util.Base64;

/**
 * A unique 23-character id: "_" followed by the 22 URL-safe Base64 characters of 128 random bits.
 */
public class UUID {
	private static final SecureRandom RANDOM = new SecureRandom();
	private String uuidValue;

	private UUID(String aValue) {
		uuidValue = aValue;
	}

	public static UUID generate() {
		byte[] bits = new byte[16];
		RANDOM.nextBytes(bits);
		return new UUID("_" + Base64.getUrlEncoder().withoutPadding().encodeToString(bits));
	}

	public String getUuidValue() {
		return uuidValue;
	}
}
