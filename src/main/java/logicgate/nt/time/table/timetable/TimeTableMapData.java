/*
 * Carries one stop's name and its hhmm time, plus map coordinates that are set afterwards through
 * setCoordinates, and formats the time in 12-hour form; until that call both coordinates stay 0.
 */
package logicgate.nt.time.table.timetable;

public class TimeTableMapData {
	private int latitude;
	private int longitude;
	private String stopName;
	private int stopTime;

	public TimeTableMapData(String stopName, int stopTime) {
		int stopHour = stopTime / 100;
		// Wrap hours past midnight (24xx and later) back into 0-23
		if (stopHour > 23) {
			// For example, 2515 becomes hour 1 and minute 15, and is stored as 115.
			int stopMin = stopTime - stopHour * 100;
			stopHour -= 24;
			stopHour *= 100;

			stopTime = stopHour + stopMin;
		}

		this.stopName = stopName;
		this.stopTime = stopTime;
	}

	public void setCoordinates(int latitude, int longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public int getLatitude() {
		return latitude;
	}

	public int getLongitude() {
		return longitude;
	}

	public String getStopName() {
		return stopName;
	}

	/**
	 * Returns the stored hhmm integer after the midnight wrap, or -1 when there is no time, where
	 * getStopTime returns formatted text.
	 */
	public int getRawStopTime() {
		return stopTime;
	}

	public String getStopTime() {
		String display;
		// -1 means no time available
		if (stopTime == -1) {
			display = "-";
		} else {

			// Change it to 12 hour format
			int stopHour = stopTime / 100;
			// For example, 930 gives hour 9 and minute 30, so "9:30 am"; 1207 gives "12:07 pm".
			int stopMin = stopTime - stopHour * 100;
			String amPm;
			if (stopHour >= 12) {
				amPm = " pm";
				if (stopHour > 12) {
					stopHour -= 12;
				}
			} else {
				amPm = " am";
			}

			String minutePrefix = "";
			if (stopMin < 10) {
				minutePrefix = "0";
			}

			display = stopHour + ":" + minutePrefix + stopMin + amPm;
		}
		return display;
	}
}
