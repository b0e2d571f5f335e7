// Stand-in for Minecraft's Item (class_1792). Not the real code.
package net.minecraft;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class class_1792 implements class_1935 {
    /** Item.BLOCK_ITEMS */
    public static final Map<class_2248, class_1792> field_8003 = new HashMap<>();

    private final class_5321<class_1792> registryKey;
    private final int maxCount;
    private final int maxDamage;

    public class_1792(class_1793 settings) {
        this.registryKey = settings.registryKey;
        this.maxDamage = settings.maxDamage;
        this.maxCount = settings.maxDamage > 0 ? 1 : settings.maxCount;
    }

    @Override public class_1792 method_8389() { return this; }

    /** Item.getMaxCount() */
    public int method_7882() { return maxCount; }

    int maxDamage() { return maxDamage; }

    /**
     * Item.getName(): the English name, as Minecraft's en_us language file gives it for vanilla items
     * (the words of the id's path, capitalised).
     */
    public class_2561 method_63680() {
        String path = registryKey == null ? "air" : registryKey.method_29177().method_12832();
        StringBuilder sb = new StringBuilder();
        for (String w : path.split("_")) {
            if (w.isEmpty()) continue;
            if (sb.length() > 0) sb.append(' ');
            sb.append(w.substring(0, 1).toUpperCase(Locale.ROOT)).append(w.substring(1));
        }
        // Minecraft returns a translatable text keyed by the item's translation key, which the
        // client resolves; this stub builds a literal English text.
        return class_2561.method_43470(sb.toString());
    }

    /** Item.useOnBlock(context) */
    public class_1269 method_7884(class_1838 context) {
        return class_1269.field_5811;
    }

    @Override public String toString() {
        return registryKey == null ? "unregistered" : registryKey.method_29177().toString();
    }

    /** Item.Settings */
    public static class class_1793 {
        class_5321<class_1792> registryKey;
        int maxCount = 64;
        int maxDamage;

        /** Settings.registryKey(key) */
        public class_1793 method_63686(class_5321<class_1792> key) { this.registryKey = key; return this; }

        /** Settings.maxCount(count) */
        public class_1793 method_7889(int count) { this.maxCount = count; return this; }

        /** Settings.maxDamage(damage) */
        public class_1793 method_7895(int damage) { this.maxDamage = damage; return this; }
    }
}
