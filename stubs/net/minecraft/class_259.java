// Stand-in for Minecraft's VoxelShapes (class_259). Not the real code.
package net.minecraft;

public final class class_259 {
    private static final class_265 EMPTY = new class_265(0, 0, 0, 0, 0, 0);
    private static final class_265 FULL_CUBE = new class_265(0, 0, 0, 1, 1, 1);

    private class_259() {}

    /** VoxelShapes.empty() */
    public static class_265 method_1073() { return EMPTY; }

    /** VoxelShapes.fullCube() */
    public static class_265 method_1077() { return FULL_CUBE; }

    /** VoxelShapes.cuboid(minX, minY, minZ, maxX, maxY, maxZ) */
    public static class_265 method_1081(double x1, double y1, double z1, double x2, double y2, double z2) {
        if (x1 > x2 || y1 > y2 || z1 > z2) throw new IllegalArgumentException("The min values need to be smaller or equals to the max values");
        return new class_265(x1, y1, z1, x2, y2, z2);
    }
}
