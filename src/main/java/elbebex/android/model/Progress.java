package elbebex.android.model;

/**
 * Play progress: the position in seconds, formatted, and as a percentage of the duration.
 */
public class Progress {

	private int timeInSeconds;
	private String formattedTime;
	private String percent;

	public Progress(int timeInSeconds, String formattedTime, String percent) {
		this.timeInSeconds = timeInSeconds;
		this.formattedTime = formattedTime;
		this.percent = percent;
	}
}
