// Stand-in for Minecraft's PersistentStateManager (class_26): saved states as NBT files in the world's data folder. Not the real code.
package net.minecraft;

import com.mojang.serialization.DataResult;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Unlike Minecraft, which also stores the data version next to "data" and runs older files through
 * its data fixer on load, this stub writes and reads only the bare "data" tag.
 */
public class class_26 {
    private final Path directory;
    private final Map<String, Loaded<?>> loaded = new LinkedHashMap<>();

    private record Loaded<T extends class_18>(class_10741<T> type, T state) {}

    public class_26(Path directory) {
        this.directory = directory;
    }

    private Path file(String id) { return directory.resolve(id + ".dat"); }

    /** PersistentStateManager.getOrCreate(type) (1.21.5+): loaded once, read from its file when there is one. */
    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(class_10741<T> type) {
        Loaded<?> have = loaded.get(type.id());
        if (have != null) return (T) have.state();
        T state = read(type);
        loaded.put(type.id(), new Loaded<>(type, state));
        return state;
    }

    private <T extends class_18> T read(class_10741<T> type) {
        Path path = file(type.id());
        if (!Files.exists(path)) return type.constructor().get();
        class_2487 root;
        try {
            root = class_2507.method_10633(path);
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read saved data " + path, e);
        }
        DataResult<T> result = type.codec().parse(class_2509.field_11560, root.method_10580("data"));
        return result.getOrThrow(err -> new IllegalStateException("Could not decode saved data " + type.id() + ": " + err));
    }

    /** PersistentStateManager.save(): writes every dirty state to its file. */
    public void method_125() {
        for (Loaded<?> l : loaded.values()) save(l);
    }

    private <T extends class_18> void save(Loaded<T> l) {
        if (!l.state().method_79()) return;
        class_2520 data = l.type().codec().encodeStart(class_2509.field_11560, l.state())
                .getOrThrow(err -> new IllegalStateException("Could not encode saved data " + l.type().id() + ": " + err));
        class_2487 root = new class_2487();
        root.method_10566("data", data);
        try {
            Files.createDirectories(directory);
            class_2507.method_10630(root, file(l.type().id()));
        } catch (IOException e) {
            throw new UncheckedIOException("Could not save data " + l.type().id(), e);
        }
        l.state().method_78(false);
    }
}
