package syledor.presence.matchmaker;

import syledor.presence.presences.Presence;
import syledor.presence.presences.PresenceProvider;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Finds the providers, added under a channel, whose presences a provider's presence matches.
 */
public class MatchMaker<T, P extends PresenceProvider<T>> {
    /**
     * Channel does not override equals, so each Channel object is its own key.
     */
    private final Map<Channel, Set<P>> channels = new HashMap<>();

    private Set<P> providers(Channel channel) {
        // Every lookup creates the set, even from Remove or Search, so an unknown channel stays in
        // the map as empty.
        return channels.computeIfAbsent(channel, c -> new LinkedHashSet<>());
    }

    public void Add(P provider, Channel channel) {
        providers(channel).add(provider);
    }

    public void Remove(P provider, Channel channel) {
        providers(channel).remove(provider);
    }

    /**
     * @return A new set of the providers added under the channel.
     */
    public Set<P> GetAll(Channel channel) {
        // A copy, so callers cannot change the channel's set. It keeps the order providers were
        // added in.
        return new LinkedHashSet<>(providers(channel));
    }

    /**
     * Search the providers of a channel that the provider's presence matches, the provider itself aside.
     * Chunks are read at the search, so a presence that grew after it was added is found where it is now.
     * @return A new set of the matched providers.
     */
    public Set<P> Search(P provider, Channel channel) {
        Presence<T> presence = provider.presence();
        Set<P> found = new LinkedHashSet<>();
        for (P other : providers(channel)) {
            // Matches runs only for providers that stand in a chunk the searcher reaches into.
            if (other != provider
                    && !Collections.disjoint(other.presence().GetChunks(), presence.GetCollisionChunks())
                    && presence.Matches(other.presence())) {
                found.add(other);
            }
        }
        return found;
    }
}
