// Stand-in for Minecraft's RegistryByteBuf (class_9129): the buffer play payloads are coded with. Not the real code.
package net.minecraft;

public class class_9129 extends class_2540 {
    /** An empty buffer that grows as it is written to. (The real one also carries the registries.) */
    public class_9129() {
        super();
    }
}
