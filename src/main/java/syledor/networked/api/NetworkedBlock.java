/*
 * Keeps node networks in step with server-side placement and replacement of this block. Placing
 * creates a Node at the block position and stores it in a per-instance map keyed by position. The
 * node then joins the networks it matches, or starts a new network from the factory. Replacing
 * looks that node up and removes it from every network the matchmaker currently finds for it.
 */
package syledor.networked.api;

import syledor.networked.impl.BasePresence;
import syledor.networked.impl.MatchMaker;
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

public class NetworkedBlock extends class_2248{

    private final NetworkFactory factory;
    public NetworkedBlock(class_4970.class_2251 settings, NetworkFactory factory) {
        super(settings);
        this.factory = factory;
    }

    private final HashMap<class_2338, Node> node = new HashMap<class_2338, Node>();

    @Deprecated
    @Override
    public void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        // Does the handling only when world.field_9236 is false.
        if (!world.field_9236) {
            onStateReplaced(pos);
        }
    }
    public void onStateReplaced(class_2338 pos) {
        // the network the block joined may have been merged away or split since: find the one live now
        Node broken = this.node.get(pos);
        if (broken == null) {
            // not placed through this block since the start: no network holds it
            return;
        }
        // More than one network can match the node, and each of them removes it and rebuilds.
        for (BasePresence found : MatchMaker.matchMaker.Search(broken, MatchMaker.networkDiscovery)) {
            if (found instanceof Network network) {
                network.Remove(broken);
            }
        }
    }

    @Override
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 itemStack) {
        super.method_9567(world, pos, state, placer, itemStack);
        if (!world.field_9236) {
            onPlaced(pos);
        }
    }

    public void onPlaced(class_2338 pos) {
        // The node takes the block's three coordinates, giving a range-1 presence at that point.
        Node placed = new Node(new Vec3i(pos.method_10263(), pos.method_10264(), pos.method_10260()));
        this.node.put(pos, placed);
        Set<BasePresence> found = MatchMaker.matchMaker.Search(placed, MatchMaker.networkDiscovery);
        // Uses the same joining rule as Network's rebuild: the first matching network takes the
        // node and each later one merges in the one before it. This joins clusters that the new
        // block bridges.
        if (!found.isEmpty()) {
            Network previous = null;
            for (BasePresence basePresence : found) {
                if (basePresence instanceof Network foundNetwork) {
                    if (previous == null) {
                        foundNetwork.Add(placed);
                    }
                    else{
                        // check for eventual merging
                        foundNetwork.Merge(previous);
                    }
                    previous = foundNetwork;
                }
            }
        }
        else {
            Network network = factory.create();
            network.Add(placed);
            MatchMaker.matchMaker.Add(network, MatchMaker.networkDiscovery);
        }
    }
}
