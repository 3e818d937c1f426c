/*
 * Groups Node presences into one entry on the shared matchmaker's networkDiscovery channel, and
 * its own presence grows with the base positions of every node added or network merged in. Add and
 * Merge only extend that presence. Remove takes the network off the channel and calls
 * rebuildNetwork, which gives each remaining node to the networks its presence matches, or to a
 * new one from the factory. The class also handles end-of-tick by calling the subclass's tick. A
 * rebuild also runs when a chunk under its base positions unloads, or when a recorded chunk loads
 * again.
 */
package syledor.networked.api;

import syledor.networked.impl.BasePresence;
import syledor.networked.impl.MatchMaker;
import syledor.presence.maths.Vec2i;

import java.util.HashSet;
import java.util.Set;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1923;
import net.minecraft.class_2818;
import net.minecraft.class_3218;

/**
 * A group of nodes.
 * The network allows to group nodes together.
 */
public abstract class Network extends BasePresence implements ServerTickEvents.EndWorldTick, ServerChunkEvents.Unload, ServerChunkEvents.Load {
    private final HashSet<Node> nodes = new HashSet<Node>();

    private final NetworkFactory factory;

    public Network(NetworkFactory parentFactory){
        // Starts with range 1 and no base positions; nodes supply the positions through Add.
        super((short) 1);
        factory = parentFactory;
    }

    /**
     * Takes the absorbed network off the channel first, so only this one stays discoverable, then
     * takes over its base positions and nodes.
     */
    public void Merge(Network other) {
        MatchMaker.matchMaker.Remove(other, MatchMaker.networkDiscovery);
        super.presence.addNewBasePosition(other.presence.basePositions);
        nodes.addAll(other.nodes);
    }

    /**
     * Add a node to the network.
     * @param node The node that should be added.
     */
    public void Add(Node node) {
        super.presence.addNewBasePosition(node.presence.basePositions);
        nodes.add(node);
    }

    public void Remove(Node node){
        System.out.println("Removing");
        System.out.println(nodes);
        nodes.remove(node);
        // The network leaves the channel before the rebuild, so the searches inside it find only
        // other registered networks.
        MatchMaker.matchMaker.Remove(this, MatchMaker.networkDiscovery);
        rebuildNetwork();
    }

    private void rebuildNetwork(){
        // Reassign every node to a matching network, or to a new one
        for (Node node : nodes) {
            Set<BasePresence> found = MatchMaker.matchMaker.Search(node, MatchMaker.networkDiscovery);
            System.out.println("Removing node lol");
            System.out.println(found);
            if (found == null || found.isEmpty()) {
                System.out.println("making a new net");
                Network network = factory.create();
                network.Add(node);
                System.out.println("adding the net");
                MatchMaker.matchMaker.Add(network, MatchMaker.networkDiscovery);
            }
            else{
                Network previous = null;
                // The first matching network takes the node, and each later one absorbs the one
                // before it. With matches A then B, A gets the node and B.Merge(A) leaves B
                // holding both.
                for (BasePresence basePresence : found) {
                    if (basePresence instanceof Network network) {
                        if(previous == null){
                            network.Add(node);
                        }
                        else{
                            // check for eventual merging
                            network.Merge(previous);
                        }
                        previous = network;
                    }
                }
            }
        }
    }

    @Override
    public void onEndTick(class_3218 serverWorld) {
        tick(serverWorld);
    }

    public abstract void tick(class_3218 world);

    /**
     * Static, so a chunk recorded by any network is seen by every network.
     */
    private static final HashSet<class_1923> unloadedChunks = new HashSet<class_1923>();

    @Override
    public void onChunkUnload(class_3218 serverWorld, class_2818 worldChunk) {
        class_1923 chunk = worldChunk.method_12004();
        boolean needsRebuild = false;
        for (Vec2i loadedChunk : this.presence.baseChunkPresence) {
            // Compares the unloaded chunk with each base chunk of this network; a hit records the
            // chunk, and one rebuild runs after the loop.
            if (new Vec2i(chunk.field_9181, chunk.field_9180).equals(loadedChunk)) {
                unloadedChunks.add(chunk);
                needsRebuild = true;
            }
        }
        if (needsRebuild) {
            this.rebuildNetwork();
        }
    }

    @Override
    public void onChunkLoad(class_3218 serverWorld, class_2818 worldChunk) {
        // A chunk that any network recorded at unload triggers a rebuild of this one when it loads
        // again.
        if (unloadedChunks.contains(worldChunk.method_12004())) {
            this.rebuildNetwork();
        }
    }
}
