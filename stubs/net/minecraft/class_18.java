// Stand-in for Minecraft's PersistentState (class_18): saved world data with a dirty flag. Not the real code.
package net.minecraft;

public abstract class class_18 {
    private boolean dirty;

    /** PersistentState.markDirty() */
    public void method_80() { method_78(true); }

    /** PersistentState.setDirty(dirty) */
    public void method_78(boolean dirty) { this.dirty = dirty; }

    /** PersistentState.isDirty() */
    public boolean method_79() { return dirty; }
}
