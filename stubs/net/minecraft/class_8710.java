// Stand-in for Minecraft's CustomPayload (class_8710). Not the real code.
package net.minecraft;

public interface class_8710 {
    /** getId() */
    class_8710.class_9154<? extends class_8710> method_56479();

    /** CustomPayload.Id: the channel a payload type is sent on. comp_2242 is id(). */
    record class_9154<T extends class_8710>(class_2960 comp_2242) {
        @Override
        public String toString() {
            return comp_2242.toString();
        }
    }
}
