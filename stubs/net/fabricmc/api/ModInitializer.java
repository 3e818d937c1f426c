// Stand-in for Fabric Loader's ModInitializer, the entrypoint the host starts a mod by.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
