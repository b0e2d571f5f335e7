// Stand-in for Minecraft's ItemGroup (class_1761): a creative tab whose entries Fabric's ItemGroupEvents fill. Not the real code.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;

public class class_1761 {
    private final class_5321<class_1761> key;

    public class_1761(class_5321<class_1761> key) { this.key = key; }

    /** ItemGroup.getDisplayStacks(): the entries, collected anew. */
    public Collection<class_1799> method_47313() {
        List<class_1799> stacks = new ArrayList<>();
        ItemGroupEvents.modifyEntriesEvent(key).invoker().modifyEntries(item -> stacks.add(new class_1799(item)));
        return stacks;
    }

    /** ItemGroup.Entries */
    @FunctionalInterface
    public interface class_7704 {
        /** Entries.add(item) */
        void method_45421(class_1935 item);
    }
}
