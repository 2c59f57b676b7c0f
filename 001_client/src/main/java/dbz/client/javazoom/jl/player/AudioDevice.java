package dbz.client.javazoom.jl.player;

import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.JavaLayerException;

/**
 * The <code>AudioDevice</code> interface is used by a 
 * <code>Player</code> as a means of playing decoded
 * MPEG audio.
 */
public interface AudioDevice
{

	/**
	 * Opens this audio device.
	 *
	 * @param decoder the decoder whose output will be played
	 */
	void open(Decoder decoder)
		throws JavaLayerException;

	/**
	 * Returns <code>true</code> if this audio device is open.
	 *
	 * @return whether this audio device is open
	 */
	boolean isOpen();

	/**
	 * Plays the given audio samples.
	 */
	void write(short[] samples, int offs, int len)
		throws JavaLayerException;

	/**
	 * Closes this audio device.
	 */
	void close();

	/**
	 * Requests playback to stop and any pending audio buffers 
	 * to be flushed.
	 */
	void flush();

	/**
	 * Gets the playback position.
	 */
	int getPosition();

}
