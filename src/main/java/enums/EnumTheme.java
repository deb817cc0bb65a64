/*
 * Names seven thematic map layers, stations plus nodes and links at three levels, each with a text
 * label.
 */
package enums;

/**
 * Pomocná třída Enum pro určení tématické vrstvy.
 */
public enum EnumTheme {

    THEME_STATIONS("THEME_STATIONS"),
    THEME_MICRO_NODES("THEME_MICRO_NODES"),
    THEME_MICRO_LINKS("THEME_MICRO_LINKS"),
    THEME_MEZO_NODES("THEME_MEZO_NODES"),
    THEME_MEZO_LINKS("THEME_MEZO_LINKS"),
    THEME_MAKRO_LINKS("THEME_MAKRO_LINKS"),
    THEME_MAKRO_NODES("THEME_MAKRO_NODES");

    private final String text;

    private EnumTheme(String text) {
        this.text = text;
    }

    /**
     * Returns the stored text, which for every entry equals the constant's own name.
     */
    @Override
    public String toString() {
        return text;
    }

}
