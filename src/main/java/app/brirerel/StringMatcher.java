/*
 * Reports whether a pattern occurs as a run of consecutive characters somewhere in a string, such
 * as a name's first letter against a section letter. The private helpers feed a first branch that
 * compares a character's derived initial sound instead of the character itself.
 */
package app.brirerel;

/**
 * Checks whether the characters of a pattern occur in a string, used by the section indexers.
 */
public class StringMatcher {

    public static boolean match(String string, String pattern) {
        if (string == null || pattern == null) {
            return false;
        }

        if (pattern.length() > string.length()) {
            return false;
        }

        int patternIndex = 0;
        int stringIndex = 0;
        do {
            if (isKorean(string.charAt(stringIndex)) && isInitialSound(pattern.charAt(patternIndex))) {
                char initialSound = getInitialSound(string.charAt(stringIndex));
                if (pattern.charAt(patternIndex) != initialSound) {
                    // Before the first match, the scan slides along the string; after a partial
                    // match, any mismatch stops it. For example, "Kuala" with "K" is true, but
                    // "kuala" with "K" is false.
                    if (patternIndex > 0) {
                        break;
                    } else {
                        stringIndex++;
                        continue;
                    }
                }

            } else if (pattern.charAt(patternIndex) != string.charAt(stringIndex)) {
                if (patternIndex > 0) {
                    break;
                } else {
                    stringIndex++;
                    continue;
                }
            }

            stringIndex++;
            patternIndex++;

        } while (stringIndex < string.length() && patternIndex < pattern.length());

        // True only when every pattern character was matched in order.
        return patternIndex == pattern.length();
    }


    private static boolean isInitialSound(char c) {
        return false;
    }


    private static char getInitialSound(char c) {
        if (!isKorean(c))
            return c;

        return 'c';
    }

    private static boolean isKorean(char c) {
        return false;
    }
}
