/*
 * Supplies a new network whenever a node finds no existing network to join.
 */
package syledor.networked.network;

public interface NetworkFactory {
    Network create();
}
