// Stand-in for Minecraft's Entity (class_1297). Not the real code.
package net.minecraft;

import java.util.UUID;

public abstract class class_1297 {
    private final UUID uuid;
    private final class_2561 name;
    protected class_1937 world;
    private double x, y, z;
    private float yaw;
    private boolean sneaking;

    protected class_1297(class_1937 world, UUID uuid, class_2561 name) {
        this.world = world;
        this.uuid = uuid;
        this.name = name;
    }

    /** Entity.getUuid() */
    public UUID method_5667() { return uuid; }
    /** Entity.getName() */
    public class_2561 method_5477() { return name; }
    /** Entity.isSneaking() */
    public boolean method_5715() { return sneaking; }
    /** Entity.setSneaking(sneaking) */
    public void method_5660(boolean sneaking) { this.sneaking = sneaking; }
    /** Entity.setPosition(x, y, z) */
    public void method_5814(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    /** Entity.getX() */
    public double method_23317() { return x; }
    /** Entity.getY() */
    public double method_23318() { return y; }
    /** Entity.getZ() */
    public double method_23321() { return z; }
    /** Entity.getBlockPos() */
    public class_2338 method_24515() { return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    /** Entity.setYaw(yaw) */
    public void method_36456(float yaw) { this.yaw = yaw; }
    /** Entity.getHorizontalFacing() */
    public class_2350 method_5735() { return class_2350.fromYaw(yaw); }

    /**
     * Entity.playSound(sound, volume, pitch). On a server Minecraft would send the sound to the players nearby;
     * the stand-in server has no sound listeners, so nothing happens here. The client player (class_746) plays it.
     */
    public void method_5783(class_3414 sound, float volume, float pitch) {}
}
