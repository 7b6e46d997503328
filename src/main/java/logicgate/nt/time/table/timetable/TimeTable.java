/*
 * Holds one departure of a route and turns it into display text. Source and destination times are
 * HHMM integers, and the day runs 1 to 7 from Sunday, as in Calendar.DAY_OF_WEEK. The constructor
 * folds hours past 23 back into a single day. getTimeDifference compares the departure with the
 * current clock and stores the result that getTimeLeftOrDay needs, so those two must be called in
 * that order. getSourceTimeWithDay gives the key the data source sorts by.
 */
package logicgate.nt.time.table.timetable;

import android.annotation.SuppressLint;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class TimeTable {
	
	/**
	 * Times are HHMM, so 1435 means 14:35; day runs from 1 (Sunday) to 7 (Saturday).
	 */
	int sourceTime, destinationTime, day;
	
	String route;
	/**
	 * Set by getTimeDifference; until then getTimeLeftOrDay returns an error text.
	 */
	boolean differenceCalculated = false;
	
	int totalDifference;
	
	public TimeTable(int sourceTime, int destinationTime, int day, String route) {
		int sourceHour = sourceTime / 100;
		int destinationHour = destinationTime / 100;
		// Hours above 23 mean past midnight. For example, 2515 becomes 115 and the departure moves
		// to the next day, and Saturday's to Sunday. Only the departure's day moves; the arrival's
		// hour is wrapped alone.
		if (sourceHour > 23) {
			int minute = sourceTime - sourceHour * 100;
			day = day % 7 + 1;
			sourceHour -= 24;
			sourceTime = sourceHour * 100 + minute;
		}
		if (destinationHour > 23) {
			int minute = destinationTime - destinationHour * 100;
			destinationHour -= 24;
			destinationTime = destinationHour * 100 + minute;
		}
		this.sourceTime = sourceTime;
		this.destinationTime = destinationTime;
		this.route = route;
		this.day = day;
	}
	
	public String getRoute() {
		return route;
	}
	
	public int getDay() {
		return day;
	}
	
	public String getRawSourceTime() {
		return sourceTime + "";
	}
	
	public String getRawDestinationTime() {
		return destinationTime + "";
	}
	
	public String getSourceTime() {
		return formatTime(sourceTime);
	}
	
	public String getDestinationTime() {
		return formatTime(destinationTime);
	}
	
	/**
	 * Subtracts minutes since midnight. From 2350 to 15 gives 15 - 1430 = -1415, plus 1440 is 25,
	 * shown as "~25 mins".
	 */
	public String getTravelTime() {
		int destHour = destinationTime / 100;
		int destMin = destinationTime - destHour * 100;
		int destMinSinceMidNight = destHour * 60 + destMin;

		int srcHour = sourceTime / 100;
		int srcMin = sourceTime - srcHour * 100;
		int srcMinSinceMidNight = srcHour * 60 + srcMin;

		int travelMinutes = destMinSinceMidNight - srcMinSinceMidNight;
		// trip crosses midnight
		if (travelMinutes < 0) {
			travelMinutes += 24 * 60;
		}
		return "~" + travelMinutes + " mins";
	}

	public int getSourceTimeWithDay() {
		// An HHMM time never reaches 10000, so the day becomes the leading digit and keys sort by
		// day, then by time: Monday 0930 gives 20930.
		return day * 10000 + sourceTime;
	}

	@SuppressLint("DefaultLocale")
	public String getReadableRoute() {
		int endPoint = route.length();
		for (int i = 0, ii = route.length(); i < ii; i++) {
			String currentCharacter = route.substring(i, i + 1).toUpperCase(Locale.ENGLISH);
			if (currentCharacter.equals("A")
					|| currentCharacter.equals("B")
					|| currentCharacter.equals("I")) {
				endPoint = i;
				i = ii;
			}
		}
		return "Route " + route.substring(0, endPoint);
	}
	
	public String getTimeLeftOrDay() {
		if (!differenceCalculated) {
			return "error: use getTimeDifferenceFirst";
		}
		String timeLeft = "";
		String day = dayIntToString();
		// Beyond a day in either direction, only the day name is shown, with no time left.
		if (totalDifference > 1440 || totalDifference < -1440) {
			// time left is more than 24 hrs do nothing
		} else {
			day = " (" + day + ")";
			// From 99 minutes on, the value is shown in whole hours, truncated: 150 gives 2 hrs
			// and -130 gives -2 hrs. Below that it stays in minutes.
			if (totalDifference >= 99 || totalDifference <= -99) {
				int hrsDifference = totalDifference / 60;
				if (hrsDifference == 1 || hrsDifference == -1) {
					timeLeft = hrsDifference + " hr";
				} else {
					timeLeft = hrsDifference + " hrs";
				}
			} else if (totalDifference == 0) {
				// A departure exactly now drops the day suffix.
				timeLeft = "Now";
				day = "";
			} else if (totalDifference == 1 || totalDifference == -1) {
				timeLeft = totalDifference + " min";
			} else {
				timeLeft = totalDifference + " mins";
			}

		}
		return timeLeft + day;
	}
	
	private String dayIntToString() {
		String day;
		switch (this.day) {
		case 1:
			day = "Sun";
			break;
		case 2:
			day = "Mon";
			break;
		case 3:
			day = "Tue";
			break;
		case 4:
			day = "Wed";
			break;
		case 5:
			day = "Thu";
			break;
		case 6:
			day = "Fri";
			break;
		// Any value outside 1 to 6 reads as Sat.
		default:
			day = "Sat";
			break;
		}
		return day;
	}

	public int getTimeDifference() {
		// Reads the device clock on each call, so the result changes with time even for the same
		// departure.
		Calendar rightNow = GregorianCalendar.getInstance();
		int todaysDayInNumber = rightNow.get(Calendar.DAY_OF_WEEK);

		int hour = rightNow.get(Calendar.HOUR_OF_DAY);
		int min = rightNow.get(Calendar.MINUTE);

		int sourceHour = sourceTime / 100;
		int sourceMin = sourceTime - sourceHour * 100;

		int hourDifference = sourceHour - hour;
		int minDifference = sourceMin - min;
		int totalMinDifference = hourDifference * 60 + minDifference;
		// Only a gap of 6 is treated as the week wrap: a Saturday bus seen on Sunday is one day
		// back, and a Sunday bus seen on Saturday is one day ahead. Other gaps stay as they are,
		// so Monday 0930 seen on Monday at 0900 gives 30.
		int dayDifference = day - todaysDayInNumber;
		if (dayDifference == 6) {
			dayDifference = -1;
		} else if (dayDifference == -6) {
			dayDifference = 1;
		}
		totalDifference = dayDifference * 24 * 60 + totalMinDifference;
		differenceCalculated = true;

		return totalDifference;
	}

	private String formatTime(int time) {
		int hour = time / 100;
		int min = time - hour * 100;
		String amPm;
		// 12 hour format, so 1435 gives "2:35 pm" and 905 gives "9:05 am".
		if (hour > 11) {
			amPm = " pm";
			if (hour > 12) {
				hour -= 12;
			}
		} else {
			amPm = " am";
		}

		String convertedTime;
		String zero = (min < 10) ? "0" : "";
		convertedTime = hour + ":" + zero + min + amPm;

		return convertedTime;
	}

}
