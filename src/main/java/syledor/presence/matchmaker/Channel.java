package syledor.presence.matchmaker;

/**
 * Keeps one group of providers apart from another in a matchmaker.
 */
public class Channel {
}
