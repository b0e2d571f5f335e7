// Stand-in for Minecraft's Identifier (class_2960): a namespace:path id. Not the real code.
package net.minecraft;

import java.util.Objects;

public final class class_2960 implements Comparable<class_2960> {
    private final String namespace;
    private final String path;

    private class_2960(String namespace, String path) {
        if (!valid(namespace, "[a-z0-9_.-]") || !valid(path, "[a-z0-9_./-]")) {
            throw new IllegalArgumentException("Non [a-z0-9/._-] character in identifier: " + namespace + ":" + path);
        }
        this.namespace = namespace;
        this.path = path;
    }

    private static boolean valid(String s, String charClass) {
        return !s.isEmpty() && s.matches(charClass + "+");
    }

    /** Identifier.of(namespace, path) */
    public static class_2960 method_60655(String namespace, String path) {
        return new class_2960(namespace, path);
    }

    /** Identifier.of("ns:path"); no namespace means minecraft. */
    public static class_2960 method_60654(String id) {
        int i = id.indexOf(':');
        // An id starting with ":" keeps an empty namespace here and is rejected, while Minecraft
        // reads ":stone" as minecraft:stone.
        return i < 0 ? new class_2960("minecraft", id) : new class_2960(id.substring(0, i), id.substring(i + 1));
    }

    /** Identifier.ofVanilla(path) */
    public static class_2960 method_60656(String path) {
        return new class_2960("minecraft", path);
    }

    /** Identifier.getNamespace() */
    public String method_12836() { return namespace; }

    /** Identifier.getPath() */
    public String method_12832() { return path; }

    @Override public String toString() { return namespace + ":" + path; }
    @Override public boolean equals(Object o) {
        return o instanceof class_2960 id && id.namespace.equals(namespace) && id.path.equals(path);
    }
    @Override public int hashCode() { return Objects.hash(namespace, path); }
    @Override public int compareTo(class_2960 o) {
        int c = path.compareTo(o.path);
        return c != 0 ? c : namespace.compareTo(o.namespace);
    }
}
