package syledor.presence.presences;

import syledor.presence.maths.Vec2i;

import java.util.Set;

/**
 * Where something stands in the world, and what it can reach.
 */
public interface Presence<T> {
    /**
     * @param presence The presence to match against.
     * @return If the other presence is within reach of this one.
     */
    boolean Matches(Presence<T> presence);

    /**
     * @return The chunks this presence stands in.
     */
    Set<Vec2i> GetChunks();

    /**
     * @return The chunks this presence reaches into.
     */
    Set<Vec2i> GetCollisionChunks();
}
