// Stand-in for Minecraft's SoundManager (class_1144): no audio; keeps the sounds playing now and a log of what was played and stopped. Not the real code.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class class_1144 {
    private final Set<class_1113> playing = new LinkedHashSet<>();
    private final List<String> log = new ArrayList<>();

    /**
     * SoundManager.play(sound). A sound at volume 0 is skipped, as Minecraft does. A repeating sound plays
     * until stopped; the stand-in has no sound lengths, so a one-off sound is over as soon as it is played.
     */
    public void method_4873(class_1113 sound) {
        // Only the sound's own volume is checked; Minecraft checks it after scaling by the
        // category volume, so muted categories also skip.
        if (sound.method_4781() <= 0.0F) return;
        log.add("play " + describe(sound));
        if (sound.method_4786()) playing.add(sound);
    }

    /** SoundManager.stop(sound): stops it if it is playing (stopping a sound that is not playing does nothing). */
    public void method_4870(class_1113 sound) {
        if (playing.remove(sound)) log.add("stop " + describe(sound));
    }

    /** SoundManager.stopAll() */
    public void method_4881() {
        for (class_1113 sound : new ArrayList<>(playing)) method_4870(sound);
    }

    /** Stand-in only: every "play ..." and "stop ..." line so far, oldest first. */
    public List<String> log() {
        return Collections.unmodifiableList(log);
    }

    /** Stand-in only: forgets the log (the sounds playing go on playing). */
    public void clearLog() {
        log.clear();
    }

    private static String describe(class_1113 sound) {
        StringBuilder sb = new StringBuilder();
        sb.append(sound.method_4775()).append(" [").append(sound.method_4774().method_14840()).append(']');
        if (sound.method_4787()) sb.append(" (relative)");
        else sb.append(" @ ").append(num(sound.method_4784())).append(' ').append(num(sound.method_4779())).append(' ').append(num(sound.method_4778()));
        if (sound.method_4786()) sb.append(" (repeat)");
        return sb.toString();
    }

    private static String num(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.format(Locale.ROOT, "%.2f", d).replaceAll("0+$", "");
    }
}
