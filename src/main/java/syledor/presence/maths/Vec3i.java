package syledor.presence.maths;

/**
 * A block position, equal by value.
 */
public record Vec3i(int x, int y, int z) {
    /**
     * Each sum wraps on int overflow, as Java int addition does.
     */
    public Vec3i add(Vec3i other) {
        return new Vec3i(x + other.x, y + other.y, z + other.z);
    }
}
