/*
 * Registers server-side listeners for the end of each world tick and for chunk loads and unloads.
 * Each event is relayed to every Network presence the match maker holds under the network
 * discovery key, and other presences are skipped.
 */
package syledor.networked;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import syledor.networked.api.Network;
import syledor.networked.impl.BasePresence;
import syledor.networked.impl.MatchMaker;

import java.util.function.Consumer;

public class Networked implements ModInitializer {
    public static final String MOD_ID = "networked";

    @Override
    public void onInitialize() {
        // END_WORLD_TICK fires once per server world on each tick, so every network gets onEndTick
        // once for each loaded world rather than once per server tick.
        ServerTickEvents.END_WORLD_TICK.register(world -> forEachNetwork(network -> network.onEndTick(world)));
        ServerChunkEvents.CHUNK_LOAD.register((world, chunk) -> forEachNetwork(network -> network.onChunkLoad(world, chunk)));
        ServerChunkEvents.CHUNK_UNLOAD.register((world, chunk) -> forEachNetwork(network -> network.onChunkUnload(world, chunk)));
    }

    /**
     * Hand an event on to the networks live at that moment, over a copy: a rebuild changes that set.
     */
    private static void forEachNetwork(Consumer<Network> action) {
        for (BasePresence presence : MatchMaker.matchMaker.GetAll(MatchMaker.networkDiscovery)) {
            if (presence instanceof Network network) {
                action.accept(network);
            }
        }
    }
}
