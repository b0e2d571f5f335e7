// Stand-in for Minecraft's LivingEntity (class_1309). Not the real code.
package net.minecraft;

import java.util.UUID;

public abstract class class_1309 extends class_1297 {
    protected class_1309(class_1937 world, UUID uuid, class_2561 name) {
        super(world, uuid, name);
    }
}
