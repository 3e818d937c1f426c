/*
 * Tests the generic matchmaker with BasePresence providers of range 1 placed along x: searches are
 * confined to a channel, exclude the searcher and read chunks at search time.
 */
package syledor.presence.matchmaker;

import org.junit.jupiter.api.Test;
import syledor.networked.impl.BasePresence;
import syledor.presence.maths.Vec3i;
import syledor.presence.presences.IntegerPresence;

import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;

class MatchMakerTest {
    private final MatchMaker<IntegerPresence, BasePresence> matchMaker = new MatchMaker<>();
    private final Channel channel = new Channel();

    private static BasePresence at(int x) {
        return new BasePresence((short) 1, new Vec3i(x, 0, 0));
    }

    @Test
    void searchFindsTheMatchingProvidersOfItsChannelButNotTheSearcher() {
        // Elsewhere would match but is added to another channel. Removed would match but is taken
        // out. The provider at x 2 is two away.
        BasePresence searcher = at(0), touching = at(1), removed = at(-1), elsewhere = at(1);
        matchMaker.Add(searcher, channel);
        matchMaker.Add(touching, channel);
        matchMaker.Add(removed, channel);
        matchMaker.Add(at(2), channel);
        matchMaker.Add(elsewhere, new Channel());
        matchMaker.Remove(removed, channel);

        assertEquals(Set.of(touching), matchMaker.Search(searcher, channel));
    }

    @Test
    void searchSeesAPresenceThatGrewAcrossAChunkBorder() {
        BasePresence grown = at(14);
        matchMaker.Add(grown, channel);
        // The presence grows after Add, so the set of chunks it stands in changes from chunk 0
        // alone to chunks 0 and 1.
        grown.presence.addNewBasePosition(Set.of(new Vec3i(15, 0, 0), new Vec3i(16, 0, 0)));

        // The searcher at x 17 reaches only chunk 1. It is found because chunks are read at the
        // search and x 16 is at distance 1.
        assertEquals(Set.of(grown), matchMaker.Search(at(17), channel));
    }
}
