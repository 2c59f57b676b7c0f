/*
 * An ImageIcon loaded from a classpath resource, by default from a shared folder prefix joined to
 * the file name.
 */
package dbz.client.util;

import javax.swing.ImageIcon;

public class Image extends ImageIcon {
	/**
	 * Static, so setClassPath changes the prefix for all later single-argument constructions.
	 */
	private static String classPath = "/dbz/client/images/";
	
	public Image(String filename) {
		setImage((new ImageIcon(this.getClass().getResource(getClassPath() + filename))).getImage());
	}
	
	public Image(String filename, String classPath) {
		setImage((new ImageIcon(this.getClass().getResource(classPath + filename))).getImage());
		
	}
	
	public static String getClassPath() {
		return classPath;
	}
	
	public static void setClassPath(String classPath) {
		Image.classPath = classPath;
	}

}
