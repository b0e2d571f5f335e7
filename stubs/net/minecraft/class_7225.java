// Stand-in for Minecraft's RegistryWrapper (class_7225): read access to a registry; here only a type to pass around. Not the real code.
package net.minecraft;

public interface class_7225<T> {

    /** Stand-in for RegistryWrapper.WrapperLookup: the set of registries, handed to codecs via RegistryOps. */
    interface class_7874 {
    }
}
