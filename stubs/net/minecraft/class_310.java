// Stand-in for Minecraft's MinecraftClient (class_310): one client, connected to the stand-in server as one of its players, with a screen, a mouse, a keyboard entry, sounds and a tick. Not the real code.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();
    /** What the stand-in draws where Minecraft would show the world behind a screen: a plain sky colour. */
    private static final int WORLD_COLOR = 0xFF4A6B8A;

    /** MinecraftClient.player */
    public class_746 field_1724;
    /** MinecraftClient.world */
    public class_638 field_1687;
    private class_634 networkHandler;
    /** MinecraftClient.interactionManager */
    public class_636 field_1761;
    /** MinecraftClient.currentScreen */
    public class_437 field_1755;
    /** MinecraftClient.textRenderer */
    public final class_327 field_1772 = new class_327();
    private final class_1041 window = new class_1041();
    /** MinecraftClient.mouse */
    public final class_312 field_1729 = new class_312(this);
    private final class_1144 soundManager = new class_1144();

    private class_3222 wiredPlayer;
    private class_1703 wiredPlayerOldHandler;
    private List<String> lastDrawnTexts = List.of();

    /** MinecraftClient.getInstance() */
    public static class_310 method_1551() { return INSTANCE; }

    /** Runs the task on the client (the stand-in has one thread). */
    public void execute(Runnable task) { task.run(); }

    /** MinecraftClient.getNetworkHandler() */
    public class_634 method_1562() { return networkHandler; }

    /** MinecraftClient.getWindow() */
    public class_1041 method_22683() { return window; }

    /** MinecraftClient.getSoundManager() */
    public class_1144 method_1483() { return soundManager; }

    /**
     * Stand-in: connects this client as that server player (leaving the one before). The client player's
     * inventory is a copy of the server player's, refreshed now, every client tick and whenever the server
     * player's screen handler sends content updates.
     */
    public void connect(class_3222 player) {
        disconnect();
        class_3244 handler = player.field_13987;
        this.networkHandler = new class_634(handler.connection, player);
        this.field_1687 = new class_638(player.method_51469());
        this.field_1724 = new class_746(field_1687, player);
        this.field_1761 = new class_636(this, networkHandler);
        class_1703 old = player.field_7512;
        this.wiredPlayer = player;
        this.wiredPlayerOldHandler = old;
        player.field_7512 = new class_1703(() -> {
            old.method_7623();
            if (connectedPlayer() == player && field_1724 != null) field_1724.syncInventoryFromServer();
        });
    }

    /** Stand-in: leaves the server; as Minecraft's disconnect, the screen is closed and every sound stopped. */
    public void disconnect() {
        if (wiredPlayer != null) {
            wiredPlayer.field_7512 = wiredPlayerOldHandler;
            wiredPlayer = null;
            wiredPlayerOldHandler = null;
        }
        if (field_1755 != null) {
            field_1755.method_25432();
            field_1755 = null;
        }
        soundManager.method_4881();
        networkHandler = null;
        field_1724 = null;
        field_1687 = null;
        field_1761 = null;
    }

    /** Stand-in: the server player this client is connected as, or null. */
    public class_3222 connectedPlayer() {
        return networkHandler == null || !networkHandler.method_48296().method_10758() ? null : networkHandler.serverPlayer;
    }

    /**
     * MinecraftClient.setScreen(screen): the old screen is told it was removed, the new one that it is shown and
     * then initialised at the window's scaled size. Null means no screen (Minecraft would show its title screen
     * when not in a world; the stand-in shows none).
     */
    public void method_1507(class_437 screen) {
        class_437 old = field_1755;
        if (old != null && screen != old) old.method_25432();
        field_1755 = screen;
        if (screen != null) {
            screen.method_49589();
            screen.method_25423(this, window.method_4486(), window.method_4502());
        }
    }

    /**
     * MinecraftClient.tick(), as far as the stand-in goes: the inventory packets (the client player's inventory
     * takes the server player's), the current screen's tick, then Fabric's END_CLIENT_TICK.
     */
    public void method_1574() {
        if (field_1724 != null && connectedPlayer() != null) field_1724.syncInventoryFromServer();
        if (field_1755 != null) field_1755.method_25393();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    // Host entry points (stand-in only): input as Minecraft's Mouse and Keyboard send it, and drawing.

    /** Stand-in only: a left click at scaled (GUI) coordinates: pointer there, button 0 pressed, then released. */
    public void click(double x, double y) {
        field_1729.moveTo(x, y);
        field_1729.press(0);
        field_1729.release(0);
    }

    /** Stand-in only: presses the left button at one point, moves (in small steps) to another with it held, releases it there. */
    public void drag(double fromX, double fromY, double toX, double toY) {
        field_1729.moveTo(fromX, fromY);
        field_1729.press(0);
        int steps = Math.max(1, (int) Math.ceil(Math.hypot(toX - fromX, toY - fromY) / 4.0));
        for (int i = 1; i <= steps; i++) {
            field_1729.moveTo(fromX + (toX - fromX) * i / steps, fromY + (toY - fromY) * i / steps);
        }
        field_1729.release(0);
    }

    /** Stand-in only: the wheel at the pointer; positive scrolls up (wheel turned away), negative down. */
    public void scroll(double amount) {
        field_1729.scroll(0.0, amount);
    }

    /** Stand-in only (Minecraft's Keyboard.onChar): each character of the string is typed into the current screen. */
    public void typeText(String text) {
        text.codePoints().forEach(cp -> {
            if (field_1755 != null) field_1755.method_25400(new class_11905(cp, 0));
        });
    }

    /** Stand-in only (Minecraft's Keyboard.onKey, press): a GLFW key (see class_11908's constants) to the current screen. */
    public void pressKey(int key) {
        if (field_1755 != null) field_1755.method_25404(new class_11908(key, 0, 0));
    }

    /**
     * Stand-in only: draws a frame of the current screen (background, screen, tooltip) with the pointer where it
     * is, into a new image of the window's scaled size, and answers it. With no screen, the image is the plain
     * world colour.
     */
    public BufferedImage renderFrame() {
        class_332 context = new class_332(this, window.method_4486(), window.method_4502(), WORLD_COLOR);
        if (field_1755 != null) {
            field_1755.method_47413(context, (int) field_1729.scaledX(), (int) field_1729.scaledY(), 0.0F);
        }
        lastDrawnTexts = List.copyOf(context.texts());
        return context.image();
    }

    /** Stand-in only: every text the last renderFrame() drew, in order. */
    public List<String> lastDrawnTexts() { return lastDrawnTexts; }
}
