// Stand-in for Minecraft's Direction (class_2350). Not the real code.
package net.minecraft;

public enum class_2350 {
    field_11033("down", 0, -1, 0),
    field_11036("up", 0, 1, 0),
    field_11043("north", 0, 0, -1),
    field_11035("south", 0, 0, 1),
    field_11039("west", -1, 0, 0),
    field_11034("east", 1, 0, 0);

    private final String name;
    private final int dx, dy, dz;

    class_2350(String name, int dx, int dy, int dz) {
        this.name = name;
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
    }

    /** Direction.getOffsetX() */
    public int method_10148() { return dx; }
    /** Direction.getOffsetZ() */
    public int method_10165() { return dz; }
    int offsetY() { return dy; }

    /** Direction.getOpposite() */
    public class_2350 method_10153() {
        return switch (this) {
            case field_11033 -> field_11036;
            case field_11036 -> field_11033;
            case field_11043 -> field_11035;
            case field_11035 -> field_11043;
            case field_11039 -> field_11034;
            case field_11034 -> field_11039;
        };
    }

    /** Direction.rotateYClockwise() (seen from above: north, east, south, west) */
    public class_2350 method_10170() {
        return switch (this) {
            case field_11043 -> field_11034;
            case field_11034 -> field_11035;
            case field_11035 -> field_11039;
            case field_11039 -> field_11043;
            default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        };
    }

    /** Direction.rotateYCounterclockwise() */
    public class_2350 method_10160() {
        return method_10170().method_10153();
    }

    /** The horizontal direction a yaw in degrees looks at (0 = south, 90 = west, 180 = north, 270 = east). */
    static class_2350 fromYaw(float yaw) {
        int i = Math.floorMod(Math.round(yaw / 90.0F), 4);
        return new class_2350[]{field_11035, field_11039, field_11043, field_11034}[i];
    }

    @Override public String toString() { return name; }
}
