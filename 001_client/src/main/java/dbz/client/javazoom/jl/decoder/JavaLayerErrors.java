package dbz.client.javazoom.jl.decoder;

/**
 * The <code>JavaLayerErrors</code> interface provides constants 
 * describing error codes that can be stored in 
 * <code>JavaLayerException</code> exceptions.
 *
 * @see JavaLayerException
 */
public interface JavaLayerErrors
{
	/**
	 * Initialization of the Bistream resulted in an error.
	 */
	public static final int BITSTREAM_ERROR = 0x100;
	/**
	 * Initialization of the Decoder resulted in an error.
	 */
	public static final int DECODER_ERROR = 0x200;
}
