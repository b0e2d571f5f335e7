// Stand-in for Minecraft's PositionedSoundInstance (class_1109): a one-off sound at a place in the world. Not the real code.
package net.minecraft;

public class class_1109 extends class_1102 {
    /** PositionedSoundInstance(sound, category, volume, pitch, random, x, y, z): not repeating, fading with distance. */
    public class_1109(class_3414 sound, class_3419 category, float volume, float pitch, class_5819 random, double x, double y, double z) {
        super(sound, category, random);
        this.field_5442 = volume;
        this.field_5441 = pitch;
        this.field_5439 = x;
        this.field_5450 = y;
        this.field_5449 = z;
        this.field_5446 = false;
        this.field_5451 = 0;
        this.field_5440 = class_1113.class_1114.field_5476;
    }
}
