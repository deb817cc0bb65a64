/*
 * Names four QuadTree quadrants, each with a two-bit string code.
 */
package enums;

/**
 * Definuje kvadrant v QuadTree.
 */
public enum EnumQuadrant {
    /**
     * First digit marks east, second marks south.
     */
    NW("00"), NE("10"), SE("11"), SW("01");

    private final String bin;

    private EnumQuadrant(String bin){
        this.bin = bin;
    }

    public String getBin() {
        return bin;
    }
}
