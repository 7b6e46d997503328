package logicgate.nt.time.table.bymap;

/**
 * A stop's name and position in microdegrees, for a marker on the map.
 */
public class MapData
{
	private String stopName;
	private int latitude;
	private int longitude;
	
	public MapData(String stopName, int latitude, int longitude)
	{
		this.stopName = stopName;
		this.latitude = latitude;
		this.longitude = longitude;
	}
	
	public String getStopName()
	{
		return stopName;
	}
	
	public int getLatitude()
	{
		return latitude;
	}
	
	public int getLongitude()
	{
		return longitude;
	}
}
