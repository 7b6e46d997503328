package logicgate.nt.time.table.bydistance;

/**
 * A stop with its coordinates in degrees and its distance in miles from the current location.
 */
public class StopAndDistance
{
	private String stopName;
	private double latitude;
	private double longitude;
	/**
	 * Negative until a location has come.
	 */
	private double distance = -1;
	
	public StopAndDistance(String stopName, double latitude, double longitude)
	{
		this.stopName = stopName;
		this.latitude = latitude;
		this.longitude = longitude;
	}
	
	public String getStopName()
	{
		return stopName;
	}
	
	public double getLatitude()
	{
		return latitude;
	}
	
	public double getLongitude()
	{
		return longitude;
	}
	
	public void setDistance(double distance)
	{
		this.distance = distance;
	}
	
	public double getDistance()
	{
		return distance;
	}
	
	/**
	 * The distance a row shows, or "..." before a location has come
	 */
	public String getDisplayDistance()
	{
		if (distance < 0)
			return "...";
		return distance + " miles";
	}
}
