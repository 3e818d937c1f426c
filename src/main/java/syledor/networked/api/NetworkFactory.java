package syledor.networked.api;

/**
 * Supplies the empty network started when no existing network is in reach.
 */
@FunctionalInterface
public interface NetworkFactory {
    /**
     * A method which creates a new network
     * @return a new network
     */
    Network create();
}
