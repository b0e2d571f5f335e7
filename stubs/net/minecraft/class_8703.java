// Stand-in for Minecraft's VarInts (class_8703): 7-bit variable-length ints. Not the real code.
package net.minecraft;

import io.netty.buffer.ByteBuf;

public final class class_8703 {
    private class_8703() {}

    /** VarInts.read(buf) */
    public static int method_53016(ByteBuf buf) {
        int value = 0;
        int shift = 0;
        byte b;
        do {
            if (shift >= 35) {
                throw new IllegalStateException("VarInt too big");
            }
            b = buf.readByte();
            value |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return value;
    }

    /** VarInts.write(buf, value) */
    public static ByteBuf method_53017(ByteBuf buf, int value) {
        while ((value & ~0x7F) != 0) {
            buf.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buf.writeByte(value);
        return buf;
    }
}
