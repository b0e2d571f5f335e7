// Stand-in for Minecraft's PlayerEntity (class_1657). Not the real code.
package net.minecraft;

import java.util.UUID;

public abstract class class_1657 extends class_1309 {
    private final class_1661 inventory = new class_1661(this);
    /** PlayerEntity.currentScreenHandler */
    public class_1703 field_7512;

    protected class_1657(class_1937 world, UUID uuid, class_2561 name) {
        super(world, uuid, name);
    }

    /** PlayerEntity.getInventory() */
    public class_1661 method_31548() { return inventory; }

    /** PlayerEntity.dropItem(stack, retainOwnership): the stand-in has no item entities. */
    public void method_7328(class_1799 stack, boolean retainOwnership) {
        // Minecraft spawns the item here; this stub always throws.
        throw new UnsupportedOperationException("The stand-in world has no item entities");
    }

    /** PlayerEntity.sendMessage(text, overlay): chat, or the action bar when overlay. */
    public abstract void method_7353(class_2561 message, boolean overlay);
}
