package logicgate.nt.time.table.timetable;

public class TimeTableDetail {
	private String stopName;
	private int stopTime;

	public TimeTableDetail(String stopName, int stopTime) {
		// Times are HHMM integers. -1 gives hour 0 here, so the no-time marker passes through
		// unchanged, while 2530 wraps to 130 (1:30).
		int destiHour = stopTime / 100;
		// Wrap hours past midnight (24xx and later) back into 0-23
		if (destiHour > 23) {
			int destiMin = stopTime - destiHour * 100;
			destiHour -= 24;
			destiHour *= 100;

			stopTime = destiHour + destiMin;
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
			int srcHour = stopTime / 100;
			int srcMin = stopTime - srcHour * 100;
			String amPm;
			if (srcHour >= 12) {
				amPm = " pm";
				if (srcHour > 12) {
					srcHour -= 12;
				}
			} else {
				amPm = " am";
			}

			String minutePrefix = "";
			if (srcMin < 10) {
				minutePrefix = "0";
			}

			// 1405 shows as 2:05 pm. Hours 0-11 keep their number, so 30 shows as 0:30 am.
			display = srcHour + ":" + minutePrefix + srcMin + amPm;
		}
		return display;
	}
}
