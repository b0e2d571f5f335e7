// Stand-in for Fabric API's ClientPlayNetworking: payloads to and from the server, for the stand-in client. Not the real code.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_746;
import net.minecraft.class_8710;
import net.minecraft.class_9129;

public final class ClientPlayNetworking {
    private ClientPlayNetworking() {}

    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    /** Sends a payload to the server as the player this client is connected as. */
    public static void send(class_8710 payload) {
        class_3222 player = class_310.method_1551().connectedPlayer();
        if (player == null) throw new IllegalStateException("Cannot send " + payload.method_56479() + ": the client is not connected");
        ServerPlayNetworking.deliver(player, PayloadTypeRegistry.playC2S().transmit(payload, new class_9129()));
    }

    /** Stand-in: a payload the server sent to this player reaches the client's receiver, if the client is connected as them. */
    @SuppressWarnings("unchecked")
    public static <T extends class_8710> void deliver(class_3222 to, T payload) {
        class_310 client = class_310.method_1551();
        if (client.connectedPlayer() != to) return;
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479());
        if (handler == null) throw new IllegalStateException("No client receiver for " + payload.method_56479());
        handler.receive(payload, new Context() {
            @Override public class_310 client() { return client; }
            @Override public class_746 player() { return client.field_1724; }
            @Override public PacketSender responseSender() { return ClientPlayNetworking::send; }
        });
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        class_310 client();
        class_746 player();
        PacketSender responseSender();
    }
}
