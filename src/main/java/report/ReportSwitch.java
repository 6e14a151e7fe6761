package report;

/**
 * The app-wide on/off state of usage reporting. Screens switch it off when the Home key is pressed
 * and on again when they return, as the application's flags ask.
 */
public class ReportSwitch {

	private static volatile boolean enabled = true;

	public static void setEnabled(boolean enabled) {
		ReportSwitch.enabled = enabled;
	}
}
