/*
 * Table tests of Validation.checkType, each item tried with strings that must pass or fail, plus
 * the rounding and capitalisation helpers.
 */
package validation;

import static org.junit.Assert.assertEquals;

import enums.EnumItems;

import org.junit.Test;

import utils.Pair;

public class ValidationTest {

    /**
     * The assert message names the item and value, so a failure shows which case broke.
     */
    private static void check(EnumItems item, boolean valid, String... values) {
        for (String value : values) {
            assertEquals(item + " " + value, valid, Validation.checkType(new Pair<>(item, value)));
        }
    }

    @Test
    public void numbers() {
        // Surrounding spaces are accepted; COST refuses every value listed here, "2" included.
        check(EnumItems.PARTITION_ID, true, "1", " 1 ");
        check(EnumItems.COST, false, "2", "0", "-1", "x", "");
        check(EnumItems.LINK_LEVEL, true, "1", "2");
        check(EnumItems.LINK_LEVEL, false, "3", "0", "1.5");
        check(EnumItems.KM, true, "0", "12.5");
        check(EnumItems.KM, false, "-0.1", "NaN", "Infinity", "km");
    }

    @Test
    public void coordinatesStayInsideTheMapBounds() {
        check(EnumItems.LATITUDE, true, "50", "48.56");
        // The range bounds themselves are refused, so the range is open on both ends.
        check(EnumItems.LATITUDE, false, "48.551343", "51.055265", "-50", "x");
        check(EnumItems.LONGITUDE, true, "15.3", "18.85");
        check(EnumItems.LONGITUDE, false, "12.089046", "18.857589", "x");
    }

    @Test
    public void lettersAndLengths() {
        check(EnumItems.ACTIVE, true, "Y", "N", " Y ");
        // Only upper-case Y and N pass, after trimming.
        check(EnumItems.ACTIVE, false, "A", "YN", "y");
        check(EnumItems.V_SEGMENTU, true, "A", "N");
        check(EnumItems.MAKRO, false, "Y");
        check(EnumItems.KV, true, "K", "V");
        check(EnumItems.KV, false, "A");
        check(EnumItems.ROUTE, true, "1234567890", "12345678901");
        check(EnumItems.ROUTE, false, "123456789", "123456789012");
        check(EnumItems.TUDU, true, "ABCDEF");
        check(EnumItems.TUDU, false, "ABCDE", "ABCDEFG");
        check(EnumItems.STATION, true, "AB", "A".repeat(50));
        check(EnumItems.STATION, false, "A", "A".repeat(51));
        check(EnumItems.STATION_20, false, "A".repeat(21));
    }

    @Test
    public void roundingAndCapitals() {
        assertEquals(15.12345679, Validation.round(15.123456789, 8), 0);
        // 2.675 is stored as a double slightly below 2.675, so rounding to two places gives 2.67.
        assertEquals(2.67, Validation.round(2.675, 2), 0);
        assertEquals("Praha", Validation.firstLetterToUpper("praha"));
    }
}
