/*
 * Decoder error codes, numbered upward from the DECODER_ERROR base so they stay apart from
 * bitstream codes.
 */
package dbz.client.javazoom.jl.decoder;

public interface DecoderErrors extends JavaLayerErrors
{

	static public final int UNKNOWN_ERROR				= DECODER_ERROR;
	static public final int UNSUPPORTED_LAYER			= DECODER_ERROR+1;


}
