package syledor.presence.maths;

/**
 * A chunk position, equal by value.
 */
public record Vec2i(int x, int z) {
}
