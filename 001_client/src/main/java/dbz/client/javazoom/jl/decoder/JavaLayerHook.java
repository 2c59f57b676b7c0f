package dbz.client.javazoom.jl.decoder;

import java.io.InputStream;

/**
 * A mechanism for intercepting calls to certain Java Layer
 * API methods.
 */
public interface JavaLayerHook
{
	/**
	 * Intercepts a call to <code>Class.getResourceAsStream</code>
	 * that was made from within the JavaLayer API.
	 */
	InputStream getResourceAsStream(String name);
}
