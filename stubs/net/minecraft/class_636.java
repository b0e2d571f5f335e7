// Stand-in for Minecraft's ClientPlayerInteractionManager (class_636) with Fabric API's client UseBlockCallback hook: a use of a block reaches the server as the packet would. Not the real code.
package net.minecraft;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;

public class class_636 {
    private final class_310 client;
    private final class_634 networkHandler;

    public class_636(class_310 client, class_634 networkHandler) {
        this.client = client;
        this.networkHandler = networkHandler;
    }

    /**
     * ClientPlayerInteractionManager.interactBlock(player, hand, hit). Fabric's UseBlockCallback runs first on
     * the client (player, client world); a result other than PASS ends the use there, and SUCCESS also sends the
     * use to the server, as Fabric's client mixin does. On PASS the use goes to the server. What the server does
     * with a use is the server player's interactionManager.interactBlock (which fires UseBlockCallback again, as
     * an integrated server in the same process would). The stand-in makes no client-side prediction: on PASS it
     * answers what the server answered.
     */
    public class_1269 method_2896(class_746 player, class_1268 hand, class_3965 hit) {
        class_1269 result = UseBlockCallback.EVENT.invoker().interact(player, client.field_1687, hand, hit);
        if (result != class_1269.field_5811) {
            if (result == class_1269.field_5812) sendUse(hand, hit);
            return result;
        }
        return sendUse(hand, hit);
    }

    /** The PlayerInteractBlockC2SPacket: the server player uses the block with the stack in that hand. */
    private class_1269 sendUse(class_1268 hand, class_3965 hit) {
        class_3222 server = networkHandler.serverPlayer;
        if (!networkHandler.method_48296().method_10758()) return class_1269.field_5811;
        class_1661 inv = server.method_31548();
        class_1799 stack = hand == class_1268.field_5808 ? inv.method_7391() : inv.method_5438(class_1661.field_30638 + 4);
        return server.field_13974.method_14262(server, server.method_51469(), stack, hand, hit);
    }
}
