/*
 * Groups nodes into one presence that is registered with the match maker under the network
 * discovery key, and widens its base positions as nodes and other networks join. Merge unregisters
 * the absorbed network and takes over its positions and nodes. Remove unregisters this network and
 * places each remaining node again: it joins, and merges, whatever networks a search finds, or it
 * starts a new network from the factory. Subclasses supply tick, which runs from the
 * end-of-world-tick callback.
 */
package syledor.networked.network;

import syledor.networked.impl.BasePresence;
import syledor.networked.impl.MatchMaker;
import syledor.networked.node.Node;
import syledor.presence.maths.Vec3i;

import java.util.HashSet;
import java.util.Set;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_3218;

public abstract class Network extends BasePresence implements ServerTickEvents.EndWorldTick {
    private final HashSet<Node> nodes = new HashSet<>();
    public Network(Vec3i... points) {
        super((short) 1, points);
    }

    /**
     * The absorbed network is unregistered so searches stop returning it. This network only gains
     * its positions and nodes, and the other object's own set is left untouched.
     */
    public void Merge(Network other) {
        MatchMaker.matchMaker.Remove(other, MatchMaker.networkDiscovery);
        presence.addNewBasePosition(other.presence.basePositions);
        nodes.addAll(other.nodes);
    }

    public void Add(Node node) {
        presence.addNewBasePosition(node.presence.basePositions);
        nodes.add(node);
    }

    public void Remove(Node node, NetworkFactory factory) {
        nodes.remove(node);

        // first remove the entire body
        MatchMaker.matchMaker.Remove(this, MatchMaker.networkDiscovery);

        // then try to reattach nodes
        for (Node splitNode : nodes) {
            // This network was unregistered above, so it is no longer a candidate here. Networks
            // created earlier in this loop are candidates, which lets later nodes rejoin them.
            Set<BasePresence> found = MatchMaker.matchMaker.Search(splitNode, MatchMaker.networkDiscovery);

            // if its not discovered before, then create a new network for it
            if (found.isEmpty()) {
                var network = factory.create();
                network.Add(splitNode);

                MatchMaker.matchMaker.Add(network, MatchMaker.networkDiscovery);
            } else {
                // if found
                Network previous = null;
                // The first network found takes the node, and each later one absorbs the one
                // before it. With found X, Y, Z, X gets the node, Y merges X and Z merges Y, so Z
                // ends up holding all of them; Set order decides which network survives.
                for (BasePresence basePresence : found) {
                    if (basePresence instanceof Network network) {
                        if (previous == null)
                            network.Add(splitNode);
                        else
                            network.Merge(previous);

                        previous = network;
                    }
                }
            }
        }
    }

    /**
     * Fulfils the Fabric end-world-tick callback by handing the same world to the subclass hook.
     */
    public void onEndTick(class_3218 serverWorld) {
        tick(serverWorld);
    }

    public abstract void tick(class_3218 world);
}
