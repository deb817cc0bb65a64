package enums;

/**
 * Pomocná třída Enum pro typ prvku.
 */
public enum EnumElement {
    /**
     * Three element kinds; the declaration order fixes each constant's ordinal.
     */
    NODE,
    LINK,
    STATION
}
