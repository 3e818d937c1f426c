/*
 * Tests drive a networked block through the calls a host would make (placement, replacement, the
 * world-tick event and chunk unload and load events) and check the networks that result. Each
 * check reads the block positions of every provider registered under the discovery channel of the
 * static matchmaker, so a network counts only while it is registered there. The matchmaker and the
 * list of created networks are reset before each test. The mod is initialised once before any
 * test, because the events fired here are expected to reach the networks.
 */
package syledor.networked;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2818;
import net.minecraft.class_3218;
import net.minecraft.class_4970;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import syledor.networked.api.Network;
import syledor.networked.api.NetworkedBlock;
import syledor.networked.impl.BasePresence;
import syledor.networked.impl.MatchMaker;
import syledor.presence.maths.Vec3i;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;

class NetworkedTest {
    /** A network that notes the events it hears. */
    static class TestNetwork extends Network {
        /**
         * Every TestNetwork ever constructed, in construction order. It is static, so newWorld
         * must clear it or networks from earlier tests would be counted.
         */
        static final List<TestNetwork> created = new ArrayList<>();
        /**
         * Events in the order this network's overrides received them.
         */
        final List<String> heard = new ArrayList<>();

        TestNetwork() {
            super(TestNetwork::new);
            created.add(this);
        }

        @Override
        public void tick(class_3218 world) {
            heard.add("tick");
        }

        @Override
        public void onChunkUnload(class_3218 world, class_2818 chunk) {
            heard.add("unload");
            // The override only records the event; calling super keeps the base handling, and the
            // chunk test then checks that the network stays whole.
            super.onChunkUnload(world, chunk);
        }

        @Override
        public void onChunkLoad(class_3218 world, class_2818 chunk) {
            heard.add("load");
            super.onChunkLoad(world, chunk);
        }
    }

    private final class_3218 world = new class_3218();
    /**
     * Its factory builds TestNetwork, so every network the block makes lands in created.
     */
    private final NetworkedBlock block = new NetworkedBlock(new class_4970.class_2251(), TestNetwork::new);

    @BeforeAll
    static void start() {
        new Networked().onInitialize();
    }

    @BeforeEach
    void newWorld() {
        // A fresh matchmaker per test keeps networks from earlier tests out of networks() and out
        // of the ticks.
        MatchMaker.matchMaker = new syledor.presence.matchmaker.MatchMaker<>();
        TestNetwork.created.clear();
    }

    /**
     * Every block sits at y 64 and z 0, so only x varies. Neighbours one apart in x are at
     * Manhattan distance 1.
     */
    private void place(class_1937 world, int x) {
        block.method_9567(world, new class_2338(x, 64, 0), null, null, null);
    }

    private void breakBlock(int x) {
        block.method_9536(null, world, new class_2338(x, 64, 0), null, false);
    }

    private static Set<Vec3i> blocks(int... xs) {
        Set<Vec3i> blocks = new HashSet<>();
        for (int x : xs) {
            blocks.add(new Vec3i(x, 64, 0));
        }
        return blocks;
    }

    /** The block positions of each live network. */
    private static Set<Set<Vec3i>> networks() {
        Set<Set<Vec3i>> networks = new HashSet<>();
        // A set of sets makes the comparison ignore the order of both the networks and their
        // positions.
        for (BasePresence network : MatchMaker.matchMaker.GetAll(MatchMaker.networkDiscovery)) {
            networks.add(network.presence.basePositions);
        }
        return networks;
    }

    @Test
    void aWorldTickReachesEachLiveNetworkOnce() {
        // Blocks 0 and 2 are two apart, so they start two networks. Block 1 then bridges them, and
        // the test expects no third network to be created.
        place(world, 0);
        place(world, 2);
        place(world, 1);
        ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(world);

        assertEquals(2, TestNetwork.created.size());
        for (TestNetwork network : TestNetwork.created) {
            boolean live = MatchMaker.matchMaker.GetAll(MatchMaker.networkDiscovery).contains(network);
            // The live network hears exactly one tick. The network merged away is no longer
            // registered and hears nothing.
            assertEquals(live ? List.of("tick") : List.of(), network.heard);
        }
    }

    @Test
    void placedBlocksJoinTouchingNetworksAndBridgesMerge() {
        place(world, 0);
        place(world, 1);
        place(world, 3);
        // Blocks 0 and 1 touch and share a network. Block 3 is two from block 1 and stands alone.
        assertEquals(Set.of(blocks(0, 1), blocks(3)), networks());

        place(world, 2);
        assertEquals(Set.of(blocks(0, 1, 2, 3)), networks());

        // A world built with true is a client world. The placement there is expected to leave
        // every network as it was.
        place(new class_1937(true), 4);
        assertEquals(Set.of(blocks(0, 1, 2, 3)), networks());
    }

    @Test
    void breakingABlockSplitsItsNetworkAndLeavesNoTrace() {
        place(world, 0);
        place(world, 1);
        place(world, 2);
        breakBlock(1);
        // Breaking the middle block leaves 0 and 2 two apart, so the network splits in two.
        assertEquals(Set.of(blocks(0), blocks(2)), networks());

        breakBlock(2);
        // Removing the last block of a network removes the network itself, with no empty set left
        // behind.
        assertEquals(Set.of(blocks(0)), networks());

        place(world, 3);
        // Block 3 touches where block 2 was, yet it forms a network of its own.
        assertEquals(Set.of(blocks(0), blocks(3)), networks());

        // Breaking x 5, where no block stands, changes nothing.
        breakBlock(5);
        assertEquals(Set.of(blocks(0), blocks(3)), networks());
    }

    @Test
    void theOlderBlockSplitsAMergedNetworkToo() {
        // The block from the network package takes only a position in onPlaced and
        // onStateReplaced. Its networks are read through the same static matchmaker.
        var older = new syledor.networked.network.NetworkedBlock(new class_4970.class_2251(),
                () -> new syledor.networked.network.Network() {
                    @Override
                    public void tick(class_3218 world) {
                    }
                });
        // Placing 2 last bridges the network of 0 and 1 with that of 3.
        for (int x : new int[] {0, 1, 3, 2}) {
            older.onPlaced(new class_2338(x, 64, 0));
        }
        older.onStateReplaced(new class_2338(1, 64, 0));
        older.onStateReplaced(new class_2338(5, 64, 0));
        assertEquals(Set.of(blocks(0), blocks(2, 3)), networks());
    }

    @Test
    void chunkEventsReachALiveNetworkWhichStaysWhole() {
        // Block x 15 lies in chunk 0 and x 16 in chunk 1, so this network straddles the chunk
        // border that is unloaded and loaded below.
        place(world, 15);
        place(world, 16);
        class_2818 chunk = new class_2818(new class_1923(1, 0));
        ServerChunkEvents.CHUNK_UNLOAD.invoker().onChunkUnload(world, chunk);
        ServerChunkEvents.CHUNK_LOAD.invoker().onChunkLoad(world, chunk);

        // Block 16 joined the first network, which hears the unload, then the load, and no tick.
        assertEquals(List.of("unload", "load"), TestNetwork.created.get(0).heard);
        assertEquals(Set.of(blocks(15, 16)), networks());
    }
}
