// Stand-in for Minecraft's AbstractBlock (class_4970): block behaviour, settings and block-state base. Not the real code.
package net.minecraft;

import com.mojang.serialization.MapCodec;

import java.util.Map;

/**
 * Minecraft's block base class with its settings builder and block-state base; here a block's
 * collision shape is always its outline shape, with no setting to turn collision off, while in
 * Minecraft a block that does not collide gets an empty collision shape.
 */
public abstract class class_4970 {
    protected final class_2251 settings;

    protected class_4970(class_2251 settings) {
        this.settings = settings;
    }

    /** AbstractBlock.getCodec() */
    protected abstract MapCodec<? extends class_2248> method_53969();

    /** AbstractBlock.getSettings() */
    public class_2251 method_54095() { return settings; }

    /** AbstractBlock.canReplace(state, context): only replaceable blocks (air) give way to a placement. */
    protected boolean method_9616(class_2680 state, class_1750 context) {
        // Only the replaceable flag is checked here, while Minecraft also refuses the placement
        // when the held stack is this block's own item.
        return settings.replaceable;
    }

    /** AbstractBlock.onUse(state, world, pos, player, hit) */
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        return class_1269.field_5811;
    }

    /** AbstractBlock.onStateReplaced(state, world, pos, moved) (1.21.5+) */
    protected void method_66388(class_2680 state, class_3218 world, class_2338 pos, boolean moved) {
    }

    /** AbstractBlock.getOutlineShape(state, world, pos, context) */
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return class_259.method_1077();
    }

    /** AbstractBlock.getCollisionShape(state, world, pos, context) */
    protected class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return method_9530(state, world, pos, context);
    }

    /** AbstractBlock.getRaycastShape(state, world, pos) */
    protected class_265 method_9584(class_2680 state, class_1922 world, class_2338 pos) {
        return class_259.method_1073();
    }

    /** AbstractBlock.Settings */
    public static class class_2251 {
        class_5321<class_2248> registryKey;
        float hardness, resistance;
        boolean opaque = true;
        boolean replaceable;
        /**
         * Left null unless set here, while Minecraft's settings start with the normal piston
         * behaviour.
         */
        class_3619 pistonBehavior;

        private class_2251() {}

        /** Settings.create() */
        public static class_2251 method_9637() { return new class_2251(); }

        /** Settings.registryKey(key) */
        public class_2251 method_63500(class_5321<class_2248> key) { this.registryKey = key; return this; }

        /** Settings.strength(hardness, resistance) */
        public class_2251 method_9629(float hardness, float resistance) {
            this.hardness = hardness;
            // Kept as given even when negative, while Minecraft clamps resistance to at least
            // zero.
            this.resistance = resistance;
            return this;
        }

        /** Settings.nonOpaque() */
        public class_2251 method_22488() { this.opaque = false; return this; }

        /** Settings.pistonBehavior(behavior) */
        public class_2251 method_50012(class_3619 behavior) { this.pistonBehavior = behavior; return this; }

        /** Settings.replaceable() */
        public class_2251 method_51371() { this.replaceable = true; return this; }
    }

    /** AbstractBlock.AbstractBlockState */
    public abstract static class class_4971 extends class_2688<class_2248, class_2680> {
        protected class_4971(class_2248 block, Map<class_2769<?>, Comparable<?>> entries) {
            super(block, entries);
        }

        /** AbstractBlockState.getBlock() */
        public class_2248 method_26204() { return owner; }

        /** AbstractBlockState.isOf(block) */
        public boolean method_27852(class_2248 block) { return owner == block; }

        /** AbstractBlockState.canReplace(context) */
        public boolean method_26166(class_1750 context) {
            return owner.method_9616((class_2680) this, context);
        }
    }
}
