// Stand-in for Minecraft's PacketCodecs (class_9135). Not the real code.
package net.minecraft;

import io.netty.buffer.ByteBuf;

import java.util.Collection;
import java.util.function.IntFunction;

/**
 * Minecraft's packet codecs; a collection of more than maxSize elements throws
 * IllegalArgumentException when written and IllegalStateException when read in this stub, where
 * Minecraft throws netty's EncoderException and DecoderException.
 */
public interface class_9135 {
    /** PacketCodecs.BOOL: one byte, 0 or 1. */
    class_9139<ByteBuf, Boolean> field_48547 = class_9139.method_56437(ByteBuf::writeBoolean, ByteBuf::readBoolean);

    /** PacketCodecs.VAR_INT */
    class_9139<ByteBuf, Integer> field_48550 = class_9139.method_56437(class_8703::method_53017, class_8703::method_53016);

    /** PacketCodecs.LONG: 8 bytes, big-endian. */
    class_9139<ByteBuf, Long> field_54505 = class_9139.method_56437(ByteBuf::writeLong, ByteBuf::readLong);

    /** PacketCodecs.STRING: UTF-8, VarInt length prefix, at most 32767 chars. */
    class_9139<ByteBuf, String> field_48554 = class_9139.method_56437(
            (buf, s) -> class_8702.method_53013(buf, s, 32767),
            buf -> class_8702.method_53012(buf, 32767));

    /** PacketCodecs.collection(factory, elementCodec, maxSize): VarInt count, then the elements. */
    static <B extends ByteBuf, V, C extends Collection<V>> class_9139<B, C> method_57991(
            IntFunction<C> factory, class_9139<? super B, V> elementCodec, int maxSize) {
        return class_9139.method_56437(
                (buf, collection) -> {
                    int size = collection.size();
                    if (size > maxSize) {
                        throw new IllegalArgumentException(size + " elements exceeded max size of: " + maxSize);
                    }
                    class_8703.method_53017(buf, size);
                    for (V element : collection) {
                        elementCodec.encode(buf, element);
                    }
                },
                buf -> {
                    int size = class_8703.method_53016(buf);
                    if (size < 0 || size > maxSize) {
                        throw new IllegalStateException(size + " elements exceeded max size of: " + maxSize);
                    }
                    C collection = factory.apply(Math.min(size, 65536));
                    for (int i = 0; i < size; i++) {
                        collection.add(elementCodec.decode(buf));
                    }
                    return collection;
                });
    }
}
