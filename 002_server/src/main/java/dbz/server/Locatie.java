/*
 * Holds a world number with a location and its content; only the location and content can be read
 * back.
 */
package dbz.server;

public class Locatie {
	private int Wereld;
	private String Location;
	private String Content;
	
	public Locatie(int Wereld, String Location, String Content){
		this.Wereld = Wereld;
		this.Location = Location;
		this.Content = Content;
	}

	public String getLocation() {
		return Location;
	}

	public String getContent() {
		return Content;
	}
}
