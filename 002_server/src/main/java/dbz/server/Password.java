package dbz.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

/**
 * Maakt van een paswoord de tekst die tblplayer bewaart: een SHA-256 hash in hex.
 * Hetzelfde paswoord geeft altijd dezelfde hash, het paswoord zelf wordt nooit bewaard.
 */
public class Password {
	private static Password instance = new Password();

	private Password() {

	}

	public static Password getInstance() {
		return instance;
	}

	public String encrypt(String sPassword) {
		try {
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(
					sPassword.getBytes(StandardCharsets.UTF_8));
			return HexFormat.of().formatHex(hash);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
