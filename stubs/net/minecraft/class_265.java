// Stand-in for Minecraft's VoxelShape (class_265): one box, or nothing. Not the real code.
package net.minecraft;

public final class class_265 {
    final double minX, minY, minZ, maxX, maxY, maxZ;

    class_265(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        this.minX = minX; this.minY = minY; this.minZ = minZ;
        this.maxX = maxX; this.maxY = maxY; this.maxZ = maxZ;
    }

    /** VoxelShape.isEmpty() */
    public boolean method_1110() { return minX >= maxX || minY >= maxY || minZ >= maxZ; }

    @Override public String toString() {
        return method_1110() ? "empty" : "box[" + minX + ", " + minY + ", " + minZ + " -> " + maxX + ", " + maxY + ", " + maxZ + "]";
    }
}
