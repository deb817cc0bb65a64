package utils;

/**
 * Převod nezáporného čísla na binární zápis "celá.část" s daným počtem desetinných míst.
 */
public class DoubleToBinarConverter {

    public static String toBinary(double value, int digits) {
        long integer = (long) value;
        double fraction = value - integer;
        StringBuilder binary = new StringBuilder(Long.toBinaryString(integer)).append('.');
        for (int i = 0; i < digits; i++) {
            fraction *= 2;
            int bit = (int) fraction;
            binary.append(bit);
            fraction -= bit;
        }
        return binary.toString();
    }
}
