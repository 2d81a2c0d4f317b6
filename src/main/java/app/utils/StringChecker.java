package app.utils;

public class StringChecker {

    /**
     * True for null and for text that is empty or only whitespace.
     */
    public static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    /**
     * True when the text parses as a whole number (a long), so callers may hand it to
     * Long.parseLong.
     */
    public static boolean checkNumeric(String value) {
        if (isEmpty(value))
            return false;
        try {
            Long.parseLong(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
