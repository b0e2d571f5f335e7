// Stand-in for Brigadier's Suggestions: the texts offered at the cursor. Not the real code.
package com.mojang.brigadier.suggestion;

import java.util.Collection;
import java.util.List;

public class Suggestions {
    private final List<Suggestion> suggestions;

    /** The texts without repeats, sorted ignoring case. */
    public Suggestions(Collection<String> texts) {
        this.suggestions = texts.stream().distinct().sorted(String::compareToIgnoreCase).map(Suggestion::new).toList();
    }

    public List<Suggestion> getList() { return suggestions; }
}
