/*
 * Holds the one static matchmaker and the channel on which networks and nodes find each other.
 */
package syledor.networked.impl;

import syledor.presence.matchmaker.Channel;
import syledor.presence.presences.IntegerPresence;

public class MatchMaker{
    public static syledor.presence.matchmaker.MatchMaker<IntegerPresence, BasePresence> matchMaker = new syledor.presence.matchmaker.MatchMaker<>();

    public static final Channel networkDiscovery = new Channel();
}
