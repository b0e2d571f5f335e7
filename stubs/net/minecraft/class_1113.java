// Stand-in for Minecraft's SoundInstance (class_1113): what the stand-in SoundManager needs to know of a sound. Not the real code.
package net.minecraft;

public interface class_1113 {
    /** SoundInstance.getId() */
    class_2960 method_4775();
    /** SoundInstance.getCategory() */
    class_3419 method_4774();
    /** SoundInstance.isRepeatable() */
    boolean method_4786();
    /** SoundInstance.isRelative(): positioned relative to the listener rather than in the world. */
    boolean method_4787();
    /** SoundInstance.getVolume() */
    float method_4781();
    /** SoundInstance.getPitch() */
    float method_4782();
    /** SoundInstance.getX() */
    double method_4784();
    /** SoundInstance.getY() */
    double method_4779();
    /** SoundInstance.getZ() */
    double method_4778();
    /** SoundInstance.getAttenuationType() */
    class_1114 method_4777();

    /**
     * SoundInstance.AttenuationType. The intermediary numbers follow Minecraft's own code, where the
     * AbstractSoundInstance default (LINEAR) is field_5476 and PositionedSoundInstance.master(...) and the
     * minecart-inside sound (NONE) use field_5478.
     */
    enum class_1114 {
        /** AttenuationType.NONE: heard at full volume wherever the listener is. */
        field_5478,
        /** AttenuationType.LINEAR: fades with distance. */
        field_5476
    }
}
