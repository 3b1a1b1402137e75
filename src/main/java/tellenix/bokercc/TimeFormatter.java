/*
 * Turns a millisecond count into mm:ss, or into hh:mm:ss once at least one hour is reached.
 */
package tellenix.bokercc;

public class TimeFormatter {

	public static String formatTime(long timeMillis) {
		return formatDuration(timeMillis);
	}

	static String formatDuration(long durationMillis) {
		// Truncates to whole seconds, so 3 725 000 ms gives 01:02:05 and 59 999 ms gives 00:59;
		// hours are not wrapped past 99.
		int totalDurationSeconds = (int) (durationMillis / 1000);
		int seconds = totalDurationSeconds % 60;
		int minutes = (totalDurationSeconds / 60) % 60;
		int hours = totalDurationSeconds / 3600;
		return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds)
				: String.format("%02d:%02d", minutes, seconds);
	}

	static String padTwoDigits(long i) {
		// Pads 0 to 9 to two digits, so 7 gives "07" and 12 stays "12".
		return i < 10 ? ('0' + Long.toString(i)) : Long.toString(i);
	}
}
