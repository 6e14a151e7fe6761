package validation;

import java.util.regex.Pattern;

/**
 * Password checks of the password screens.
 */
public class StringUtil {

    private static final Pattern LETTER = Pattern.compile("[A-Za-z]");
    private static final Pattern DIGIT = Pattern.compile("[0-9]");

    /**
     * Whether a password is complex enough to be taken without the weak-password warning: it
     * mixes letters and digits. A password of only digits or only letters ("123456", "abcdef")
     * is simple, and the screens ask the user to confirm it (dialog_passwore_tips).
     */
    public static boolean isComplexSimplePsw(String password) {
        return password != null && LETTER.matcher(password).find() && DIGIT.matcher(password).find();
    }
}
