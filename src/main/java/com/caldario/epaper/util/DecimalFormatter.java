/*
 * Formats a double with exactly count digits after the point and at least one before it; count 2
 * builds "##0.00", so 3.14159 becomes "3.14".
 */
package com.caldario.epaper.util;

import java.text.DecimalFormat;

public class DecimalFormatter {
    public static String formatDecimal(double decimal, int count) {

        String series = "";
        for (int i = 0; i < count; i++) {
            if (i == 0) {
                series += ".";
            }
            series += "0";
        }
        String pattern = "##0" + series;
        DecimalFormat df = new DecimalFormat(pattern);
        return df.format(decimal);
    }
}
