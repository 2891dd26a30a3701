package common.text;

/**
 * Plain string joining for the request builders.
 */
public final class StringUtil {
    private StringUtil() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
