/*
 * Tracks a growing set of block positions for an integer presence, plus two chunk sets derived
 * from it. One holds the chunks with base positions, the other the chunks covered by the collision
 * shape, which is every position within Manhattan range of a base. addNewBasePosition extends all
 * three sets together, and no code here removes positions. Matching compares base positions pair
 * by pair against this presence's range.
 */
package syledor.networked.impl;

import syledor.presence.maths.Vec2i;
import syledor.presence.maths.Vec3i;
import syledor.presence.presences.IntegerPresence;
import syledor.presence.presences.Presence;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ModifiablePresence extends IntegerPresence implements Presence<IntegerPresence> {

    public ModifiablePresence(short range, Vec3i... basePositions) {
        super(range, basePositions);
        // Field initializers run after the super call, so basePositions is already an empty set to
        // fill here.
        this.basePositions.addAll(List.of(basePositions));
        this.range = range;
        this.baseChunkPresence = getChunkPresence(this.basePositions);
        this.collisionChunkPresence = getChunkPresence(ComputeCollisionShape(range, this.basePositions));
    }

    public final HashSet<Vec3i> basePositions = new HashSet<>();

    public HashSet<Vec2i> baseChunkPresence;
    public HashSet<Vec2i> collisionChunkPresence;

    
    private final short range;

    public void addNewBasePosition(Set<Vec3i> basePositions){
        this.basePositions.addAll(basePositions);
        // Computes chunks only for the incoming positions and adds them in, rather than
        // recomputing from all base positions.
        this.baseChunkPresence.addAll(this.getChunkPresence(basePositions));
        this.collisionChunkPresence.addAll(this.getChunkPresence(ComputeCollisionShape(range, basePositions)));
    }

    public HashSet<Vec2i> getChunkPresence(Iterable<Vec3i> positions){
        HashSet<Vec2i> chunkPresence = new HashSet<>();
        for (Vec3i basePosition : positions) {
            // An arithmetic shift by 4 floors division by 16, so x = 17 gives chunk 1 and x = -1
            // gives chunk -1 rather than 0.
            chunkPresence.add(new Vec2i(basePosition.x() >> 4, basePosition.z() >> 4));
        }
        return chunkPresence;
    }

    /**
     * Test if this presence is within range of another.
     * Two presences match when any pair of their base positions lies within this presence's range (Manhattan distance).
     * @param presence The presence to match against.
     * @return If they matched or not.
     */
    @Override
    public boolean Matches(Presence<IntegerPresence> presence) {
        return presence instanceof ModifiablePresence other && this.matches(other);
    }


    private boolean matches(ModifiablePresence other) {
        for (Vec3i otherBasePosition : other.basePositions) {
            for (Vec3i basePosition : this.basePositions) {
                // Uses this presence's range, so with different ranges a.Matches(b) and
                // b.Matches(a) can disagree. With range 1, (0,0,0) and (1,0,1) are 2 apart and do
                // not match.
                if(ManhattanDistance(otherBasePosition, basePosition) <= this.range) {
                    return true;
                }
                System.out.println("Manhattan distance between " + otherBasePosition + " and " + basePosition + " is " + ManhattanDistance(otherBasePosition, basePosition));
            }
        }
        return false;
    }

    private static final Map<Short, HashSet<Vec3i>> cachedCollisionShapes = new HashMap<Short, HashSet<Vec3i>>();

    private static HashSet<Vec3i> ComputeCollisionShape(short range, Set<Vec3i> basePositions) {
        // Builds the offsets for a range on first use only; later calls reuse the static cache.
        if(!cachedCollisionShapes.containsKey(range)){
            cachedCollisionShapes.put(range, ComputePossiblePresences(range));
        }
        HashSet<Vec3i> collisionShape = new HashSet<Vec3i>();

        for (Vec3i basePosition : basePositions) {
            for (Vec3i possiblePresence : cachedCollisionShapes.get(range)) {
                collisionShape.add(basePosition.add(possiblePresence));
            }
        }

        return collisionShape;
    }
    public static HashSet<Vec3i> ComputePossiblePresences(short range) {
        HashSet<Vec3i> presences = new HashSet<Vec3i>();
        for (int dx = -range; dx <= range; dx++) {
            for (int dy = -range; dy <= range; dy++) {
                // What remains of the range after dx and dy bounds dz, and a negative remainder
                // means that column gets no point. Range 1 yields seven offsets: the origin and
                // its six face neighbours.
                int dzMax = range - (Math.abs(dx) + Math.abs(dy));
                if (dzMax >= 0) {
                    for (int dz = -dzMax; dz <= dzMax; dz++) {
                        presences.add(new Vec3i(dx, dy, dz));
                    }
                }
            }
        }
        return presences;
    }

    @Override
    public HashSet<Vec2i> GetChunks() {
        // Returns the live set rather than a copy, so later additions show through.
        return baseChunkPresence;
    }

    @Override
    public HashSet<Vec2i> GetCollisionChunks() {
        return collisionChunkPresence;
    }
}
