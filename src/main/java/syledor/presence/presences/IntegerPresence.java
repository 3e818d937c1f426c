package syledor.presence.presences;

import syledor.presence.maths.Vec3i;

/**
 * A presence on the block grid, which reaches as far as a range measured in Manhattan distance.
 * The subclass keeps the range and the base positions.
 */
public abstract class IntegerPresence implements Presence<IntegerPresence> {
    public IntegerPresence(short range, Vec3i... basePositions) {
    }

    /**
     * Sum of the axis differences. (0,0,0) to (1,1,0) is 2, which is out of range 1.
     */
    public static int ManhattanDistance(Vec3i a, Vec3i b) {
        return Math.abs(a.x() - b.x()) + Math.abs(a.y() - b.y()) + Math.abs(a.z() - b.z());
    }
}
