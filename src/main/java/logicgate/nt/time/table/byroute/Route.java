/*
 * Holds a route code and its description, and derives a display label from the code.
 */
package logicgate.nt.time.table.byroute;

import java.util.Locale;

public class Route
{

	private String description;
	private String route;

	public void setRoute(String route) { this.route = route;}
	public void setDescription(String description) { this.description = description;}

	public String getRoute()
	{
		return route;
	}

	/**
	 * Cuts the code before its first A, B or I, in either case, and prefixes "Route". For example
	 * "10a" gives "Route 10", while "15" has none of these letters and stays whole as "Route 15".
	 * Setting i to routeLength ends the loop at the first match.
	 */
	public String getReadableRoute()
	{
		int endPoint = route.length();

		int routeLength = route.length();

		for(int i = 0; i < routeLength; i++)
		{
			String currentCharacter = route.substring(i, i+1).toUpperCase(Locale.ENGLISH);

			if(currentCharacter.equals("A") || currentCharacter.equals("B") || currentCharacter.equals("I"))
			{
				endPoint = i;
				i = routeLength;
			}
		}

		return "Route " + route.substring(0, endPoint);	
	}

	public String getDescription()
	{
		return description;
	}

}
