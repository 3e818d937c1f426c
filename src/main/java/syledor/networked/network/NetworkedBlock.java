/*
 * A block that ties each server-side placement into a network. Placing it creates a node at the
 * block's coordinates, remembers the node by position, and then either joins networks found for
 * it, merging them, or starts a new one from the factory. Replacing the block looks up the
 * remembered node and removes it from each network found for it, which rebuilds those networks.
 */
package syledor.networked.network;

import syledor.networked.impl.BasePresence;
import syledor.networked.impl.MatchMaker;
import syledor.networked.node.Node;
import syledor.presence.maths.Vec3i;

import java.util.HashMap;
import java.util.Set;

import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_4970;

public class NetworkedBlock extends class_2248 {
    private final NetworkFactory factory;

    public NetworkedBlock(class_4970.class_2251 settings, NetworkFactory factory) {
        super(settings);
        this.factory = factory;
    }

    /**
     * Nodes keyed by block position. Entries are put on placement and never removed here, so
     * placing again at the same position overwrites the old entry.
     */
    private final HashMap<class_2338, Node> node = new HashMap<>();

    @Override
    @Deprecated
    public void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        // field_9236 is the world's client flag, so only server worlds update networks.
        if (!world.field_9236)
            onStateReplaced(pos);
    }

    public void onStateReplaced(class_2338 pos) {
        // the network the block joined may have been merged away since, and a block not placed since the start has none
        Node broken = node.get(pos);
        if (broken != null)
            for (BasePresence found : MatchMaker.matchMaker.Search(broken, MatchMaker.networkDiscovery))
                if (found instanceof Network network)
                    network.Remove(broken, factory);
    }

    @Override
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 itemStack) {
        super.method_9567(world, pos, state, placer, itemStack);

        if (!world.field_9236)
            onPlaced(pos);
    }

    public void onPlaced(class_2338 pos) {
        // Builds the node's point from the block position's x, y and z.
        var placed = new Node(new Vec3i(pos.method_10263(), pos.method_10264(), pos.method_10260()));
        node.put(pos, placed);

        Set<BasePresence> found = MatchMaker.matchMaker.Search(placed, MatchMaker.networkDiscovery);
        if (!found.isEmpty()) {
            Network previous = null;
            // Same join rule as Network.Remove: the first network found takes the node, and each
            // later one absorbs the previous one, collapsing every network found into one.
            for (BasePresence basePresence : found) {
                if (basePresence instanceof Network network) {
                    if (previous == null) {
                        network.Add(placed);
                    } else
                        network.Merge(previous);

                    previous = network;
                }
            }
        } else {
            // With nothing found, the new network gets the node before it is registered, so its
            // positions are already set when it becomes searchable.
            var network = factory.create();
            network.Add(placed);

            MatchMaker.matchMaker.Add(network, MatchMaker.networkDiscovery);
        }
    }
}
