/*
 * Holds nine named colours as fixed red, green and blue components in the 0 to 255 range, each
 * turned into an AWT Color on request.
 */
package enums;

import java.awt.Color;

public enum EnumColors {

    ORANGE(255, 165, 0),
    DARK_ORANGE(255, 140, 0),
    LIGHT_GREEN(124, 252, 0),
    GREEN_YELLOW(173, 255, 47),
    LIGHT_WHITE(255, 255, 224),
    AQUA(0, 255, 255),
    KHAKI(240, 230, 140),
    GOLD(255, 215, 0),
    LIGHT_BLUE(0, 191, 255);

    private final Integer red;
    private final Integer green;
    private final Integer blue;

    private EnumColors(Integer red, Integer green, Integer blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    /**
     * Builds a new Color object on every call, so no instance is shared between callers.
     */
    public Color getColor() {
        return new Color(this.red, this.green, this.blue);
    }
}
