package logicgate.nt.time.table.database;

import java.util.ArrayList;
import java.util.Locale;

public class Plan {

	private long id;
	private String source;	// from
	private String destination; // to
	private ArrayList<String> routes = new ArrayList<String>();
	
	/**
	 * Initializer
	 */
	public Plan() {
		
	}
	
	/**
	 * Set ID
	 * @param i id
	 */
	public void setId(long i) {
		id = i;
	}
	
	/**
	 * Set source
	 * @param f source
	 */
	public void setSource(String f) {
		source = f;
	}
	
	/**
	 * Set destination
	 * @param t destination
	 */
	public void setDestination(String t) {
		destination = t;
	}
	
	/**
	 * Adds a route to the Array List
	 * @param r route
	 */
	public void addRoute(String r) {
		routes.add(r);
	}
	
	/**
	 * Whenever there are more than one route available for the source and destination,
	 * this method makes it possible to add them to the ArrayList
	 * @param r Routes
	 */
	public void setRoutes(ArrayList<String> r) {
		routes = r;
	}
	
	/**
	 * Returns ID
	 * @return ID
	 */
	public long getId() {
		return id;
	}
	
	/**
	 * Returns source value
	 * @return source
	 */
	public String getSource() {
		return source;
	}
	
	/**
	 * Returns destination value
	 * @return destination
	 */
	public String getDestination() {
		return destination;
	}
	
	/**
	 * Returns a formatted string of the routes available from the source
	 * to the destination
	 * @return Routes available
	 */
	public String getRouteToDisplay() {
		String routeToDisplay;
		
		// Sets up the correct wording singular or plural ("Route" or "Routes")
		if (routes.size() == 1)
			routeToDisplay = "Route ";
		else
			routeToDisplay = "Routes ";
		
		// Formats the first element
		routeToDisplay += formatRoute(routes.get(0));
		
		int sz = routes.size();
		
		// Check for other elements and adds it to the string
		for (int i = 1; i < sz; i++) {
			routeToDisplay += ", " + formatRoute(routes.get(i));
		}
		
		return routeToDisplay;
	}
	
	public String formatRoute(String route) {
		int endPoint = route.length();
		int length = route.length();
		String c;
		
		// Check if it has A, B or I then make the route end before them
		for (int i = 0; i < length; i++) {
			c = route.substring(i, i + 1);
			c = c.toUpperCase(Locale.ENGLISH);
			
			if (c.equals("A") || c.equals("B") || c.equals("I")) {
				endPoint = i;
				i = length;
			}
		}
		
		return route.substring(0, endPoint);
	}
	
	/**
	 * Returns the list of routes available
	 * @return Routes
	 */
	public ArrayList<String> getRoutes() {
		return routes;
	}
	
	/**
	 * Returns a formatted string of the source and destination
	 */
	@Override
	public String toString() {
		return source + " " + destination;
	}
}
