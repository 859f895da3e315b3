/*
 * Reports whether a string has at least one character, treating null as empty.
 */
package lanmerel.com.sdk.utils;

public class StringUtils {

    public static boolean isNotNullOrEmpty(String value) {
        return value != null && !value.isEmpty();
    }
}
