/*
 * Tests ModifiablePresence at range 1: matching is by Manhattan distance from any base position,
 * and its chunks and collision chunks are checked.
 */
package syledor.networked.impl;

import org.junit.jupiter.api.Test;
import syledor.presence.maths.Vec2i;
import syledor.presence.maths.Vec3i;

import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ModifiablePresenceTest {
    private static ModifiablePresence at(int x, int y, int z) {
        return new ModifiablePresence((short) 1, new Vec3i(x, y, z));
    }

    @Test
    void matchesWithinManhattanRangeOfAnyBasePosition() {
        ModifiablePresence presence = at(0, 0, 0);
        assertTrue(presence.Matches(at(0, 0, -1)));
        // The two positions are at distance 2, out of range 1.
        assertFalse(presence.Matches(at(1, 1, 0)));

        presence.addNewBasePosition(Set.of(new Vec3i(2, 1, 0)));
        // Base (2,1,0) is at distance 1 from (1,1,0).
        assertTrue(presence.Matches(at(1, 1, 0)));
    }

    @Test
    void chunksFollowTheBlocksAndTheirReach() {
        // Chunk coordinates are block coordinates floored by 16: x -1 gives -1 and z -17 gives -2.
        assertEquals(Set.of(new Vec2i(-1, -2)), at(-1, 5, -17).GetChunks());
        // A reach of 1 from x 15 enters x 16, which is chunk 1, and from z 0 enters z -1, which is
        // chunk -1.
        assertEquals(Set.of(new Vec2i(0, 0), new Vec2i(1, 0), new Vec2i(0, -1)), at(15, 5, 0).GetCollisionChunks());
    }
}
