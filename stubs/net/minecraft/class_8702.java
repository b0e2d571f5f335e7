// Stand-in for Minecraft's StringEncoding (class_8702): UTF-8 with a VarInt byte-length prefix. Not the real code.
package net.minecraft;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

/**
 * Minecraft's UTF-8 string codec with a VarInt length prefix; failed reads here throw
 * IllegalStateException and failed writes IllegalArgumentException, where Minecraft throws netty's
 * DecoderException and EncoderException.
 */
public final class class_8702 {
    private class_8702() {}

    /** At most 3 UTF-8 bytes per Java char, as netty's ByteBufUtil.utf8MaxBytes. */
    private static int maxBytes(int maxLength) {
        return maxLength * 3;
    }

    /** StringEncoding.decode(buf, maxLength) */
    public static String method_53012(ByteBuf buf, int maxLength) {
        int limit = maxBytes(maxLength);
        int len = class_8703.method_53016(buf);
        if (len > limit) {
            throw new IllegalStateException("The received encoded string buffer length is longer than maximum allowed (" + len + " > " + limit + ")");
        }
        if (len < 0) {
            throw new IllegalStateException("The received encoded string buffer length is less than zero! Weird string!");
        }
        int readable = buf.readableBytes();
        if (len > readable) {
            throw new IllegalStateException("Not enough bytes in buffer, expected " + len + ", but got " + readable);
        }
        String s = buf.toString(buf.readerIndex(), len, StandardCharsets.UTF_8);
        buf.skipBytes(len);
        if (s.length() > maxLength) {
            throw new IllegalStateException("The received string length is longer than maximum allowed (" + s.length() + " > " + maxLength + ")");
        }
        return s;
    }

    /** StringEncoding.encode(buf, string, maxLength) */
    public static void method_53013(ByteBuf buf, CharSequence string, int maxLength) {
        if (string.length() > maxLength) {
            throw new IllegalArgumentException("String too big (was " + string.length() + " characters, max " + maxLength + ")");
        }
        byte[] bytes = string.toString().getBytes(StandardCharsets.UTF_8);
        int limit = maxBytes(maxLength);
        if (bytes.length > limit) {
            throw new IllegalArgumentException("String too big (was " + bytes.length + " bytes encoded, max " + limit + ")");
        }
        class_8703.method_53017(buf, bytes.length);
        buf.writeBytes(bytes);
    }
}
