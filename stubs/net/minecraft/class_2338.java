// Stand-in for Minecraft's BlockPos (class_2338), with Minecraft's 26/12/26-bit long packing. Not the real code.
package net.minecraft;

public class class_2338 extends class_2382 {
    public class_2338(int x, int y, int z) { super(x, y, z); }

    /** BlockPos.asLong() */
    public long method_10063() {
        return ((long) method_10263() & 0x3FFFFFFL) << 38 | ((long) method_10260() & 0x3FFFFFFL) << 12 | ((long) method_10264() & 0xFFFL);
    }

    /** BlockPos.fromLong(packed) */
    public static class_2338 method_10092(long packed) {
        int x = (int) (packed << 0 >> 38);
        int y = (int) (packed << 52 >> 52);
        int z = (int) (packed << 26 >> 38);
        return new class_2338(x, y, z);
    }

    /** BlockPos.toImmutable() */
    public class_2338 method_10062() { return this; }

    /** BlockPos.add(x, y, z) */
    public class_2338 method_34592(int dx, int dy, int dz) {
        // Minecraft's BlockPos.add returns this for a zero offset, but this stub always makes a
        // new position, equal to the old one.
        return new class_2338(method_10263() + dx, method_10264() + dy, method_10260() + dz);
    }

    /** BlockPos.offset(direction, distance) */
    public class_2338 method_23226(class_2350 d, int n) {
        return method_34592(d.method_10148() * n, d.offsetY() * n, d.method_10165() * n);
    }

    /** BlockPos.offset(direction) */
    public class_2338 method_35851(class_2350 d) { return method_23226(d, 1); }

    /** BlockPos.up(n) */
    public class_2338 method_10086(int n) { return method_34592(0, n, 0); }
}
