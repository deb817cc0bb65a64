package enums;

/**
 * Pomocná třída Enum pro určení indexu vrstvy.
 */
public enum EnumLayers {

    /**
     * STATION's -1 is no list index; MAKRO, MEZO, MICRO map to 0, 1, 2.
     */
    STATION(-1),
    MICRO(2),
    MEZO(1),
    MAKRO(0);

    private final int number;

    EnumLayers(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }
}
