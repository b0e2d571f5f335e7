// Stand-in for Minecraft's CommandSource (class_2172): only its identifier suggestions. Not the real code.
package net.minecraft;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;

public interface class_2172 {
    /**
     * suggestIdentifiers(candidates, builder): with a ':' typed, the ids whose full form matches; without,
     * the ids whose namespace matches, or whose path matches when the namespace is minecraft.
     */
    static CompletableFuture<Suggestions> method_9270(Iterable<class_2960> candidates, SuggestionsBuilder builder) {
        String remaining = builder.getRemaining().toLowerCase(Locale.ROOT);
        boolean withNamespace = remaining.indexOf(':') > -1;
        for (class_2960 id : candidates) {
            boolean matches = withNamespace
                    ? method_27136(remaining, id.toString())
                    : method_27136(remaining, id.method_12836())
                            || id.method_12836().equals("minecraft") && method_27136(remaining, id.method_12832());
            if (matches) {
                builder.suggest(id.toString());
            }
        }
        return builder.buildFuture();
    }

    /** shouldSuggest(remaining, candidate): the candidate starts with it, or a word after '_' or '.' does. */
    static boolean method_27136(String remaining, String candidate) {
        for (int i = 0; !candidate.startsWith(remaining, i); i++) {
            int dot = candidate.indexOf('.', i);
            int underscore = candidate.indexOf('_', i);
            if (Math.max(dot, underscore) < 0) {
                return false;
            }
            i = dot >= 0 && underscore >= 0 ? Math.min(dot, underscore) : Math.max(dot, underscore);
        }
        return true;
    }
}
