/*
 * A JTextPane chat area that adds text to the end of its styled document, with optional colour and
 * bold, and moves the caret to the end each time it paints so the newest text stays in view.
 */
package dbz.client.util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class Chatbox extends JTextPane
{
	/**
	 * Taken from the pane once at construction; every append writes into this document.
	 */
	private StyledDocument doc = this.getStyledDocument();
	public Chatbox() {
	}

	public Chatbox(String text) {
		setText(text);
	}

	public void paintComponent(Graphics g)
	{
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		super.paintComponent(g);
		// Runs after the normal paint, so each repaint moves the caret to the last character.
		this.setCaretPosition(this.getText().length());
	}

	/**
	 * Plain variant: black text with no bold attribute set.
	 */
	public void append(String text){
		try {
			SimpleAttributeSet myAttr = new SimpleAttributeSet();
			myAttr.addAttribute(StyleConstants.ColorConstants.Foreground, Color.black);
			// Inserting at the current length appends; a BadLocationException is only printed, and
			// the text is then not added.
			doc.insertString(doc.getLength(), text, myAttr);
		} catch (BadLocationException e) {
			System.out.println(e.getMessage());
		}
	}

	public void append(String text, boolean bold) {
		try {
			SimpleAttributeSet myAttr = new SimpleAttributeSet();
			myAttr.addAttribute(StyleConstants.ColorConstants.Foreground, Color.black);
			myAttr.addAttribute(StyleConstants.Bold, bold);
			doc.insertString(doc.getLength(), text, myAttr);
		} catch (BadLocationException e) {
			System.out.println(e.getMessage());
		}
	}

	/**
	 * Colour variant: the caller's colour, with no bold attribute set.
	 */
	public void append(String text, Color color) {
		try {
			SimpleAttributeSet myAttr = new SimpleAttributeSet();
			myAttr.addAttribute(StyleConstants.ColorConstants.Foreground, color);
			doc.insertString(doc.getLength(), text, myAttr);
		} catch (BadLocationException e) {
			System.out.println(e.getMessage());
		}
	}

	public void append(String text, Color color, boolean bold) {
		try {
			SimpleAttributeSet myAttr = new SimpleAttributeSet();
			myAttr.addAttribute(StyleConstants.ColorConstants.Foreground, color);
			myAttr.addAttribute(StyleConstants.Bold, bold);
			doc.insertString(doc.getLength(), text, myAttr);
		} catch (BadLocationException e) {
			System.out.println(e.getMessage());
		}
	}
}
