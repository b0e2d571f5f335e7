// Stand-in for Minecraft's BlockRenderLayer (class_11515, 1.21.6+): only the layer the project names. Not the real code.
package net.minecraft;

public enum class_11515 {
    /** BlockRenderLayer.CUTOUT */
    field_60925
}
