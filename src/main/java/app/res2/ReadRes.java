package app.res2;

/**
 * Holds four int resource ids, consecutive from 2130903040 in declaration order.
 */
public final class ReadRes {
    public static final int read_style = 2130903040;
    public static final int read_times = 2130903041;
    public static final int relation_menu = 2130903042;
    public static final int sentence_read_style = 2130903043;
}
