package syledor.presence.presences;

/**
 * Anything that has a presence.
 */
public interface PresenceProvider<T> {
    /**
     * Search calls this on every run, so the presence returned may change between searches.
     */
    Presence<T> presence();
}
