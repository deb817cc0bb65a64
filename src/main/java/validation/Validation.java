package validation;

import config.Config;

import enums.EnumItems;

import java.math.BigDecimal;
import java.math.RoundingMode;

import utils.Pair;

public class Validation {

    private static String value;

    /**
     * Check type of data from file with specific condition.
     *
     * @param data value for validate and enum of value.
     * @return the boolean true od false if is value correct or incorrect.
     */
    public static boolean checkType(Pair<EnumItems, String> data) {

        // The helpers all read this shared field, so it must be set before the switch dispatches.
        value = data.getValue();

        switch (data.getItem()) {
            case PARTITION_ID:
            case COST:
                return isOne();
            case LINK_LEVEL:
                return isLinkLevel();
            case ROUTE:
                return isLength(10, 11);
            case KM:
                return checkDouble();
            case TUDU:
                return isLength(6);
            case LATITUDE:
                return isLatitude();
            case LONGITUDE:
                return isLongitude();
            case ACTIVE:
                return isFirstOrSecondLetter('Y', 'N');
            case V_SEGMENTU:
            case ODSTAV_KOL:
            case MAKRO:
                return isFirstOrSecondLetter('A', 'N');
            case KV:
                return isFirstOrSecondLetter('K', 'V');
            case STATION:
                return isLength(2, 50);
            case STATION_20:
                return isLength(2, 20);
            default:
                // An item with no case here fails loudly instead of returning false.
                throw new AssertionError();
        }
    }

    /**
     * Check if first letter is correct of given parameter.
     *
     * @param ch the char of character
     * @return the boolean true od false if character is same.
     */
    private static boolean checkLetter(char ch) {
        // charAt(0) throws on an empty trimmed value, so callers check length 1 with checkChar
        // first.
        if (value.trim().charAt(0) == ch)
            return true;
        return false;
    }

    /**
     * Check if given value is number Double.
     *
     * @return the boolean true od false if value is number double.
     */
    private static boolean checkDouble() {
        try {
            // Zero is accepted here, unlike checkInteger. Infinity fails the upper bound below.
            double check = Double.valueOf(value.trim());
            // written this way so that NaN is rejected as well
            if (!(check >= 0 && check < Double.MAX_VALUE))
                return false;
            return true;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }

    /**
     * Check if given value if is number Integer.
     *
     * @return the boolean true od false if value is number Integer.
     */
    private static boolean checkInteger() {
        try {
            int check = Integer.valueOf(value.trim());
            // Zero, negatives and Integer.MAX_VALUE itself are rejected. Text too large for an int
            // throws and ends up as false.
            if (check <= 0 || check >= Integer.MAX_VALUE)
                return false;
            return true;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }

    /**
     * Check if given value is one character.
     *
     * @return the boolean true od false if value is one character length.
     */
    private static boolean checkChar() {
        // Length is counted after trimming, so " Y " passes as one character.
        if (value.trim().length() == 1)
            return true;
        return false;
    }

    /**
     * Check if given value if is correct length.
     *
     * @param min min value
     * @param max max value
     * @return the boolean true od false if value is correct length
     */
    private static boolean isLength(int min, int max) {
        // Both limits are inclusive. For ROUTE, 10 or 11 trimmed characters pass.
        if (value.trim().length() >= min && value.trim().length() <= max)
            return true;
        return false;
    }

    /**
     * Check if given value if is correct length.
     *
     * @param length needed length.
     * @return the boolean true od false if value is correct length
     */
    private static boolean isLength(int length) {
        if (value.trim().length() == length)
            return true;
        return false;
    }

    /**
     * Check if given latitude position is correct .
     *
     * @return the boolean true od false if latitude position is correct.
     */
    private static boolean isLatitude() {
        if (checkDouble()) {
            double lat = Double.valueOf(value);
            // Both bounds are exclusive. They are the map bounds of Config and do not follow
            // values set through CoordinateConverter.setDimension.
            if (lat > Config.MIN_LAT && lat < Config.MAX_LAT)
                return true;
            return false;
        }
        return false;
    }

    /**
     * Check if given value is same as 1.
     *
     * @return the boolean true od false if value is same as 1.
     */
    private static boolean isOne() {
        if (checkInteger()) {
            if (Integer.valueOf(value.trim()) == 1) {
                return true;
            } else
                return false;
        }
        return false;
    }

    /**
     * Check if given value is same as 1 or 2.
     *
     * @return the boolean true od false if value is same as 1 or 2.
     */
    private static boolean isLinkLevel() {
        if (checkInteger()) {
            if (Integer.valueOf(value.trim()) == 1 || Integer.valueOf(value.trim()) == 2) {
                return true;
            } else
                return false;
        }
        return false;
    }

    /**
     * Check if given longitude position is correct.
     *
     * @return the boolean true od false if longitude position is correct.
     */
    private static boolean isLongitude() {
        if (checkDouble()) {
            double lon = Double.valueOf(value);
            // Both bounds are exclusive, as for the latitude.
            if (lon > Config.MIN_LONG && lon < Config.MAX_LONG)
                return true;
            return false;
        }
        return false;
    }

    /**
     * Check if given letter is same in given value.
     *
     * @param ch the char of character
     * @return the boolean true od false if character value is same as given char
     */
    private static boolean isLetter(char ch) {
        if (checkChar()) {
            if (checkLetter(ch)) {
                return true;
            } else
                return false;
        }
        return false;
    }

    /**
     * Check first or second character if is same in given value.
     *
     * @param ch1 the char of first character
     * @param ch2 the char of second character
     * @return the boolean true od false if first or second character value is same as given char
     */
    private static boolean isFirstOrSecondLetter(char ch1, char ch2) {
        if (checkChar()) {
            if (checkLetter(ch1) || checkLetter(ch2)) {
                return true;
            } else
                return false;
        }
        return false;
    }

    /**
     * Round a double number on a given number of places.
     *
     * @param value  the value of number for rounding
     * @param places on how many decimal places to round the number
     * @return the rounded value of number
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();
        // The BigDecimal holds the exact binary value of the double. For example, 2.675 is stored
        // just below itself and rounds to 2.67 at two places.
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    /**
     * Change first letter of String to uppercase.
     *
     * @param source the source String
     * @return the String value with first letter is uppercase.
     */
    public static String firstLetterToUpper(String source) {
        // The source must be non-empty, since substring(0, 1) throws on an empty string.
        return source.substring(0, 1).toUpperCase() + source.substring(1);
    }
}
