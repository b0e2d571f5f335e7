// Stand-in for Minecraft's MinecraftServer: one overworld saved in a world folder, its players, commands and ticks. Not the real code.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_12086;
import net.minecraft.class_2165;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_7157;

public class MinecraftServer implements class_2165 {
    private final class_3218 overworld;
    private final class_3324 playerManager = new class_3324(this);
    private class_2170 commandManager;

    /** Stand-in: a server on that world folder (its saved data is read from and written to worldDirectory/data). */
    public MinecraftServer(Path worldDirectory) {
        this.overworld = new class_3218(this, worldDirectory);
    }

    /**
     * Stand-in for the server's start: the command manager is made (which fires Fabric's
     * CommandRegistrationCallback). Call after the mods' "main" entrypoints.
     */
    public void start() {
        this.commandManager = new class_2170(class_2170.class_5364.field_25419, new class_7157() {});
    }

    /** MinecraftServer.getOverworld() */
    public class_3218 method_30002() { return overworld; }

    /** MinecraftServer.getPlayerManager() */
    public class_3324 method_3760() { return playerManager; }

    /** MinecraftServer.getCommandManager() */
    public class_2170 method_3734() { return commandManager; }

    /** MinecraftServer.getCommandSource(): the console, at level 4. */
    public class_2168 method_3739() {
        return new class_2168(this, "Server", class_12086.field_63185, this, null);
    }

    /** Runs the task on the server (the stand-in has one thread). */
    public void execute(Runnable task) { task.run(); }

    /** MinecraftServer.tick(shouldKeepTicking) */
    public void method_3748(BooleanSupplier shouldKeepTicking) {
        for (var p : playerManager.method_14571()) p.field_7512.method_7623();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    /** MinecraftServer.shutdown(): SERVER_STOPPING, the players leave, saved data is written. */
    public void method_3782() {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
        for (var p : java.util.List.copyOf(playerManager.method_14571())) playerManager.method_14611(p);
        overworld.method_17983().method_125();
    }

    /** The console's output. */
    @Override
    public void method_43496(class_2561 message) {
        System.out.println(message.getString());
    }
}
