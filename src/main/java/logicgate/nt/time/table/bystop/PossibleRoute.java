package logicgate.nt.time.table.bystop;

import java.util.Locale;

/**
 * One route option with display text for its travel time.
 */
public class PossibleRoute
{
	/**
	 * Placeholder shown until setTravelTime runs.
	 */
	private String travelTime = "...";
	private String route;
	
	public PossibleRoute(String route)
	{
		this.route = route;
	}
	
	public void setRoute(String route)
	{
		this.route = route;
	}
	
	/*
	 * @param startTime - start time in format hhmm eg.: 0650, 1240 etc.
	 * @param stopTime - All same as startTime
	 */
	public void setTravelTime(int startTime, int stopTime)
	{
		// Directly subtracting the hhmm values would give wrong results, so both times are
		// converted to minutes since midnight first
		int destHour = stopTime / 100;
		int destMin = stopTime - (destHour * 100);
		int destMinSinceMidNight = (destHour * 60) + destMin;
		
		int srcHour = startTime / 100;
		int srcMin = startTime - (srcHour * 100);
		int srcMinSinceMidNight = (srcHour * 60) + srcMin;
		
		// Example: 0650 becomes 6*60+50 = 410 and 0725 becomes 445, giving "~35 mins".
		travelTime = "~" + (destMinSinceMidNight - srcMinSinceMidNight) + " mins";
	}
	
	public String getRoute()
	{
		return route;
	}
	
	// This converts 23AKVIIIB to Route 23
	// It works on the basis that any one of the following characters is found in route name
	// A, B, I
	// This will fail many a time
	public String getReadableRoute()
	{
		int endPoint = route.length();
		String currentCharacter;
		int routeLength = route.length();
		for (int i = 0; i < routeLength; i++)
		{
			currentCharacter = route.substring(i, i + 1).toUpperCase(Locale.ENGLISH);
			
			if (currentCharacter.equals("A") || currentCharacter.equals("B") || currentCharacter.equals("I"))
			{
				endPoint = i;
				// Pushing i past the end stops the loop, so the first match decides the cut.
				i = routeLength; // Break From Loop
			}
		}
		
		return "Route " + route.substring(0, endPoint);
	}
	
	public String getTravelTime()
	{
		return travelTime;
	}
}
