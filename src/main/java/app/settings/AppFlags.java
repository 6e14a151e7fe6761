/*
 * Holds two process-wide boolean switches, both off until code sets them.
 */
package app.settings;

public class AppFlags {

    public static boolean enabled = false;

    public static boolean debug = false;
}
