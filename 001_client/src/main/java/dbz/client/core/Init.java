package dbz.client.core;

import dbz.client.modules.FrmClient;

import java.awt.DisplayMode;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;

public class Init {
     /**
     * The width of the frame in pixels.
     */
    private static final int DBZFORM_WIDTH = 800;

    /**
     * The height of the frame in pixels.
     */
    private static final int DBZFORM_HEIGHT = 600;

    /**
     * The display mode can only be changed while a full-screen window is set, hence this order.
     * The mode is 800x600 at 32 bits per pixel and 60 Hz.
     */
    public static void main(String[] args) {
        FrmClient frmStart = FrmClient.getInstance();
        GraphicsDevice gd = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
        
        gd.setFullScreenWindow(frmStart);
        gd.setDisplayMode(new DisplayMode(DBZFORM_WIDTH,DBZFORM_HEIGHT,32,60));
       
    }
}
