package app.res2;

/**
 * Holds ten int resource ids, numbered consecutively from 2131623936 in declaration order,
 * answer_card_beep first and start_exam last.
 */
public final class AudioRes {
    public static final int answer_card_beep = 2131623936;
    public static final int beep = 2131623937;
    public static final int end_answer = 2131623938;
    public static final int end_audio = 2131623939;
    public static final int end_exam = 2131623940;
    public static final int focus_failure = 2131623941;
    public static final int focus_success = 2131623942;
    public static final int start_answer = 2131623943;
    public static final int start_audio = 2131623944;
    public static final int start_exam = 2131623945;
}
