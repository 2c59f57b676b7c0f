/*
 * Holds one map square received from the server: a world number, a location string and that
 * location's content string, all set at construction.
 */
package dbz.client.core;

public class Locatie {
    private int Wereld;
    private String Location;
    private String Content;

    public Locatie(int Wereld,String Location,String Content){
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
