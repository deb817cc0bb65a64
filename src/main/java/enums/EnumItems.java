package enums;

/**
 * Pomocná třída Enum pro určení položek.
 */
public enum EnumItems {
    /**
     * Constant names are used as they stand; ordinals follow declaration order.
     */
    LATITUDE,
    LONGITUDE,
    V_SEGMENTU,
    ODSTAV_KOL,
    MAKRO,
    STATION_20,
    TUDU,
    STATION,
    KM,
    PARTITION_ID,
    ACTIVE,
    ROUTE,
    COST,
    LINK_LEVEL,
    KV
}
