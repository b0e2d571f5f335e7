// Stand-in for Minecraft's ClientPlayerEntity (class_746): the client's copy of the connected player. Not the real code.
package net.minecraft;

public class class_746 extends class_1657 {
    private final class_3222 server;

    public class_746(class_638 world, class_3222 server) {
        super(world, server.method_5667(), server.method_5477());
        this.server = server;
        syncInventoryFromServer();
    }

    @Override public boolean method_5715() { return server.method_5715(); }
    @Override public class_2338 method_24515() { return server.method_24515(); }
    @Override public double method_23317() { return server.method_23317(); }
    @Override public double method_23318() { return server.method_23318(); }
    @Override public double method_23321() { return server.method_23321(); }

    /**
     * Hands the message to the server player; Minecraft's client shows it in its own chat or
     * action bar.
     */
    @Override
    public void method_7353(class_2561 message, boolean overlay) { server.method_7353(message, overlay); }

    /**
     * ClientPlayerEntity.playSound(sound, volume, pitch): played at once on this client, where the player is,
     * in the player's category (PlayerEntity.getSoundCategory(): PLAYERS), as ClientWorld.playSound does.
     */
    @Override
    public void method_5783(class_3414 sound, float volume, float pitch) {
        class_310.method_1551().method_1483().method_4873(new class_1109(sound, class_3419.field_15248, volume, pitch,
                class_5819.method_43047(), method_23317(), method_23318(), method_23321()));
    }

    /**
     * Stand-in only: this client's inventory (method_31548(), its own class_1661) takes copies of the server
     * player's slots, as the inventory packets would bring them. The client runs it on connecting, on each client
     * tick and whenever the server player's screen handler sends its content updates.
     */
    public void syncInventoryFromServer() {
        class_1661 from = server.method_31548(), to = method_31548();
        for (int i = 0; i < from.method_5439(); i++) to.method_5447(i, from.method_5438(i).method_7972());
    }
}
