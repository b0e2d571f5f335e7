// Stand-in for Minecraft's PacketByteBuf (class_2540): a growable heap ByteBuf with VarInt/String helpers. Not the real code.
package net.minecraft;

import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.buffer.UnpooledHeapByteBuf;

public class class_2540 extends UnpooledHeapByteBuf {
    /** PacketByteBuf.DEFAULT_MAX_STRING_LENGTH */
    public static final short field_33283 = 32767;

    /** An empty buffer that grows as it is written to. */
    public class_2540() {
        super(UnpooledByteBufAllocator.DEFAULT, 256, Integer.MAX_VALUE);
    }

    /** writeVarInt(value) */
    public class_2540 method_10804(int value) {
        class_8703.method_53017(this, value);
        return this;
    }

    /** readVarInt() */
    public int method_10816() {
        return class_8703.method_53016(this);
    }

    /** writeString(string), at most 32767 chars */
    public class_2540 method_10814(String string) {
        return method_10788(string, field_33283);
    }

    /** writeString(string, maxLength) */
    public class_2540 method_10788(String string, int maxLength) {
        class_8702.method_53013(this, string, maxLength);
        return this;
    }

    /** readString(), at most 32767 chars */
    public String method_19772() {
        return method_10800(field_33283);
    }

    /** readString(maxLength) */
    public String method_10800(int maxLength) {
        return class_8702.method_53012(this, maxLength);
    }
}
