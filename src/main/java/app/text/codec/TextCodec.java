/*
 * Applies a character substitution that undoes itself: rotate shifts ASCII letters by 13 within
 * their case and digits by 5, swaps '.' and '-', and copies every other character unchanged, so
 * calling it twice returns the original text.
 */
package app.text.codec;

public class TextCodec {
    public static String rotate(String text) {
        // Null and empty input both give an empty string, so the result is never null.
        if (text == null || text.isEmpty()) {
            return "";
        }
        char[] result = new char[text.length()];
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= 'A' && c <= 'Z') {
                c += 13;
                // Wrap back into range, e.g. 'X' plus 13 passes 'Z', and subtracting 26 gives 'K'.
                if (c > 'Z') {
                    c -= 26;
                }
            } else if (c >= 'a' && c <= 'z') {
                c += 13;
                if (c > 'z') {
                    c -= 26;
                }
            } else if (c >= '0' && c <= '9') {
                c += 5;
                if (c > '9') {
                    c -= 10;
                }
            } else if (c == '.') {
                c = '-';
            } else if (c == '-') {
                c = '.';
            }
            result[i] = c;
        }
        return new String(result);
    }
}
