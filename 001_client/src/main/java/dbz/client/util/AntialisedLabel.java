/*
 * Turns on antialiasing in the graphics context before the normal JLabel painting, so the label's
 * text is drawn with smoothed edges.
 */
package dbz.client.util;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;

/**
 * Label whose text is painted antialiased, as in Chatbox.
 */
public class AntialisedLabel extends JLabel
{
	public AntialisedLabel() {
	}

	public AntialisedLabel(String text) {
		super(text);
	}

	public void paintComponent(Graphics g)
	{
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		super.paintComponent(g);
	}
}
