package dbz.client.javazoom.jl.decoder;

/**
 * The <code>FrameDecoder</code> interface defines methods required for 
 * decoding MPEG audio frames.
 */
public interface FrameDecoder
{
  /**
   * Decodes one frame from an MPEG audio bitstream.
   */
  void				decodeFrame();
}
