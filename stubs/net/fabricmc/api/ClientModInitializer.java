// Stand-in for Fabric Loader's ClientModInitializer (the "client" entrypoint). Not the real code.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
