/*
 * Holds one stop's name and its time as an hhmm integer, and formats that time for display in
 * 12-hour form.
 */
package logicgate.nt.time.table.timetable;

public class TimeTableDetail {
	private String stopName;
	private int stopTime;

	public TimeTableDetail(String stopName, int stopTime) {
		int stopHour = stopTime / 100;
		// Wrap hours past midnight (24xx and later) back into 0-23
		if (stopHour > 23) {
			// A post-midnight time such as 2515 gives hour 25 and minute 15, then hour 1, and is
			// stored as 115.
			int stopMin = stopTime - stopHour * 100;
			stopHour -= 24;
			stopHour *= 100;

			stopTime = stopHour + stopMin;
		}

		this.stopName = stopName;
		this.stopTime = stopTime;
	}

	public String getStopName() {
		return stopName;
	}

	public String getStopTime() {
		String display;
		// -1 means no time available
		if (stopTime == -1) {
			display = "-";
		} else {

			// Change it to 12 hour format
			int stopHour = stopTime / 100;
			// For example, 1305 splits into hour 13 and minute 5, giving "1:05 pm"; hour 12 keeps
			// its number and takes pm.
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
