/*
 * Prints 999999999 formatted as a short count string.
 */
package com.valdevan.faceim.slavegame;

public class JavaTest {
    public static void main(String[] args) {
        System.out.print("value = " + formatCount(999999999));
    }

    /**
     * Below 10000 the count stays as plain digits; above that it is divided by 10000 and trimmed
     * after the dot. For example, 12345 gives "1.2w" and 1234567 gives "123w". From 100000000 it
     * is divided by 10000 again: 999999999 gives 9.99999999, which prints as "9.9" with the other
     * suffix.
     */
    private static String formatCount(int count) {
        double value = (double) count;
        String strCount = String.valueOf(count);
        if (count >= 10000) {
            double tmpCount = value / 10000.0;
            if (count < 100000) {
                strCount = tmpCount + "";
                strCount = strCount.substring(0, indexOfSubstring(strCount, ".") + 2) + "w";
            } else if (count < 100000000) {
                strCount = tmpCount + "";
                strCount = strCount.substring(0, indexOfSubstring(strCount, ".")) + "w";
            } else {
                strCount = tmpCount / 10000.0 + "";
                strCount = strCount.substring(0, indexOfSubstring(strCount, ".") + 2) + "亿";
            }
        }
        return strCount;
    }
    /**
     * Returns the first index where p starts in s, or -1 if there is no match.
     */
    public static int indexOfSubstring(String s, String p) {
        for (int i = 0; i < s.length() - p.length(); i++) {
            int j = 0;
            for (; j < p.length(); j++) {
                if (s.charAt(i + j) != p.charAt(j)) {
                    break;
                }
            }
            if (j == p.length()) {
                return i;
            }
        }
        return -1;
    }
}
