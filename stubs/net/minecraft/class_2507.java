// Stand-in for Minecraft's NbtIo (class_2507): writes an NBT compound to a file and reads it back. Not the real code.
package net.minecraft;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

/**
 * Format (plain, not Mojang's): a value is its type id then its payload as DataOutput writes it: 1 byte, 3 int,
 * 4 long, 8 string (UTF), 9 list (size, values), 10 compound (size, then name (UTF) and value for each entry).
 */
public final class class_2507 {
    private class_2507() {
    }

    /** write(NbtCompound, Path): replaces the file with the compound. */
    public static void method_10630(class_2487 nbt, Path path) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(Files.newOutputStream(path)))) {
            write(out, nbt);
        }
    }

    /** read(Path): the compound in the file, or null when there is no such file. */
    public static class_2487 method_10633(Path path) throws IOException {
        if (!Files.exists(path)) return null;
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(Files.newInputStream(path)))) {
            if (read(in) instanceof class_2487 c) return c;
            throw new IOException("Not a compound: " + path);
        }
    }

    private static void write(DataOutput out, class_2520 e) throws IOException {
        if (e instanceof class_2487 c) {
            out.writeByte(10);
            out.writeInt(c.entries.size());
            for (Map.Entry<String, class_2520> x : c.entries.entrySet()) {
                out.writeUTF(x.getKey());
                write(out, x.getValue());
            }
        } else if (e instanceof class_2499 l) {
            out.writeByte(9);
            out.writeInt(l.size());
            for (class_2520 x : l) write(out, x);
        } else if (e instanceof class_2519 s) {
            out.writeByte(8);
            out.writeUTF(s.value);
        } else if (e instanceof class_2481 b) {
            out.writeByte(1);
            out.writeByte(b.value.intValue());
        } else if (e instanceof class_2497 i) {
            out.writeByte(3);
            out.writeInt(i.value.intValue());
        } else {
            out.writeByte(4);
            out.writeLong(((class_2503) e).value.longValue());
        }
    }

    private static class_2520 read(DataInput in) throws IOException {
        switch (in.readByte()) {
            case 1: return new class_2481(in.readByte());
            case 3: return new class_2497(in.readInt());
            case 4: return new class_2503(in.readLong());
            case 8: return new class_2519(in.readUTF());
            case 9:
                class_2499 l = new class_2499();
                for (int n = in.readInt(); n > 0; n--) l.add(read(in));
                return l;
            case 10:
                class_2487 c = new class_2487();
                for (int n = in.readInt(); n > 0; n--) c.entries.put(in.readUTF(), read(in));
                return c;
            default: throw new IOException("Unknown NBT type id");
        }
    }
}
