// Stand-in for Minecraft's AbstractSoundInstance (class_1102): a sound's id, category and playing settings. Not the real code.
package net.minecraft;

public abstract class class_1102 implements class_1113 {
    /** AbstractSoundInstance.category */
    protected final class_3419 field_5447;
    /** AbstractSoundInstance.id */
    protected final class_2960 field_5448;
    /** AbstractSoundInstance.volume */
    protected float field_5442 = 1.0F;
    /** AbstractSoundInstance.pitch */
    protected float field_5441 = 1.0F;
    /** AbstractSoundInstance.x */
    protected double field_5439;
    /** AbstractSoundInstance.y */
    protected double field_5450;
    /** AbstractSoundInstance.z */
    protected double field_5449;
    /** AbstractSoundInstance.repeat */
    protected boolean field_5446;
    /** AbstractSoundInstance.repeatDelay */
    protected int field_5451;
    /** AbstractSoundInstance.attenuationType (LINEAR unless the sound says otherwise, as in Minecraft) */
    protected class_1113.class_1114 field_5440 = class_1113.class_1114.field_5476;
    /** AbstractSoundInstance.relative */
    protected boolean field_18936;
    /** AbstractSoundInstance.random */
    protected final class_5819 field_38800;

    protected class_1102(class_3414 sound, class_3419 category, class_5819 random) {
        this.field_5448 = sound.comp_3319();
        this.field_5447 = category;
        this.field_38800 = random;
    }

    @Override public class_2960 method_4775() { return field_5448; }
    @Override public class_3419 method_4774() { return field_5447; }
    @Override public boolean method_4786() { return field_5446; }
    @Override public boolean method_4787() { return field_18936; }
    /**
     * Volume here is the bare field; Minecraft multiplies it by the loaded sound's own volume,
     * drawn with field_38800.
     */
    @Override public float method_4781() { return field_5442; }
    /**
     * Pitch likewise skips Minecraft's scaling by the loaded sound's own pitch.
     */
    @Override public float method_4782() { return field_5441; }
    @Override public double method_4784() { return field_5439; }
    @Override public double method_4779() { return field_5450; }
    @Override public double method_4778() { return field_5449; }
    @Override public class_1113.class_1114 method_4777() { return field_5440; }

    @Override public String toString() { return "SoundInstance[" + field_5448 + "]"; }
}
