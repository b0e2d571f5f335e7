// Stand-in for Fabric Loader's ModInitializer (the "main" entrypoint). Not the real code.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
