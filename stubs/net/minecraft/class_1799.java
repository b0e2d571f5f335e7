// Stand-in for Minecraft's ItemStack (class_1799): an item, a count and (for damageable items) a damage. Not the real code.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.awt.Color;

public final class class_1799 {
    /** ItemStack.EMPTY */
    public static final class_1799 field_8037 = new class_1799((class_1935) null, 0);

    private static final Codec<class_1792> ITEM_CODEC = Codec.STRING.xmap(
            id -> class_7923.field_41178.method_63535(class_2960.method_60654(id)),
            item -> class_7923.field_41178.method_10221(item).toString());

    /** ItemStack.CODEC: {id, count, damage} */
    public static final Codec<class_1799> field_24671 = RecordCodecBuilder.create(i -> i.group(
            ITEM_CODEC.fieldOf("id").forGetter(class_1799::method_7909),
            Codec.INT.optionalFieldOf("count", 1).forGetter(class_1799::method_7947),
            Codec.INT.optionalFieldOf("damage", 0).forGetter(class_1799::method_7919)
    ).apply(i, (item, count, damage) -> {
        // Minecraft's codec keeps damage as a data component rather than a damage field and checks
        // the count against 1 to 99; this stub takes any count as given.
        class_1799 s = new class_1799(item, count);
        s.method_7974(damage);
        return s;
    }));

    /** ItemStack.OPTIONAL_PACKET_CODEC (1.21.11 name): a count of 0 is the empty stack, else count, item id, damage. */
    public static final class_9139<class_9129, class_1799> field_58141 = class_9139.method_56437(
            (buf, stack) -> {
                if (stack.method_7960()) {
                    class_9135.field_48550.encode(buf, 0);
                    return;
                }
                class_9135.field_48550.encode(buf, stack.count);
                // The item goes out as its id text; Minecraft's packet codec sends the registry's
                // numeric id, and a components patch in place of a damage int.
                class_9135.field_48554.encode(buf, class_7923.field_41178.method_10221(stack.item).toString());
                class_9135.field_48550.encode(buf, stack.damage);
            },
            buf -> {
                int count = class_9135.field_48550.decode(buf);
                if (count <= 0) return field_8037;
                class_1799 s = new class_1799(itemById(class_9135.field_48554.decode(buf)), count);
                s.method_7974(class_9135.field_48550.decode(buf));
                return s;
            });

    private static class_1792 itemById(String id) {
        return class_7923.field_41178.method_63535(class_2960.method_60654(id));
    }

    private final class_1792 item;
    private int count;
    private int damage;

    public class_1799(class_1935 item) { this(item, 1); }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
    }

    /** ItemStack.isEmpty() */
    public boolean method_7960() { return item == null || item == class_1802.field_8162 || count <= 0; }

    /** ItemStack.getItem() */
    public class_1792 method_7909() { return method_7960() ? class_1802.field_8162 : item; }

    /** ItemStack.isOf(item) */
    public boolean method_31574(class_1792 other) { return method_7909() == other; }

    /** ItemStack.getCount() */
    public int method_7947() { return method_7960() ? 0 : count; }

    /** ItemStack.setCount(count) */
    public void method_7939(int count) { this.count = count; }

    /** ItemStack.increment(amount) */
    public void method_7933(int amount) { method_7939(count + amount); }

    /** ItemStack.decrement(amount) */
    public void method_7934(int amount) { method_7933(-amount); }

    /** ItemStack.getMaxCount() */
    public int method_7914() { return method_7909().method_7882(); }

    /** ItemStack.isStackable() */
    public boolean method_7946() { return method_7914() > 1 && (!method_7963() || damage == 0); }

    /** ItemStack.isDamageable() */
    public boolean method_7963() { return method_7936() > 0; }

    /** ItemStack.getMaxDamage() */
    public int method_7936() { return method_7909().maxDamage(); }

    /** ItemStack.getDamage() */
    public int method_7919() { return damage; }

    /** ItemStack.setDamage(damage) */
    public void method_7974(int damage) { this.damage = Math.max(0, Math.min(damage, Math.max(0, method_7936()))); }

    /** ItemStack.isItemBarVisible() */
    public boolean method_31578() { return method_7963() && damage > 0; }

    /** ItemStack.getItemBarStep() */
    public int method_31579() { return Math.round(13.0F - damage * 13.0F / method_7936()); }

    /** ItemStack.getItemBarColor() */
    public int method_31580() {
        float f = Math.max(0.0F, (method_7936() - damage) / (float) method_7936());
        return Color.HSBtoRGB(f / 3.0F, 1.0F, 1.0F) & 0xFFFFFF;
    }

    /** ItemStack.getName() */
    public class_2561 method_7964() { return method_7909().method_63680(); }

    /** ItemStack.copy() */
    public class_1799 method_7972() {
        if (method_7960()) return field_8037;
        class_1799 c = new class_1799(item, count);
        c.damage = damage;
        return c;
    }

    /** ItemStack.areItemsAndComponentsEqual(a, b) */
    public static boolean method_31577(class_1799 a, class_1799 b) {
        return a.method_7909() == b.method_7909() && (a.method_7960() && b.method_7960() || a.damage == b.damage);
    }

    @Override public String toString() { return method_7947() + " " + method_7909(); }
}
