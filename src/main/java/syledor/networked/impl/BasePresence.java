/*
 * Owns a ModifiablePresence built from a range and base positions, and exposes it as a public
 * field for changes and through PresenceProvider for the matchmaker.
 */
package syledor.networked.impl;

import syledor.presence.maths.Vec3i;
import syledor.presence.presences.IntegerPresence;
import syledor.presence.presences.Presence;
import syledor.presence.presences.PresenceProvider;

public class BasePresence implements PresenceProvider<IntegerPresence> {
    public final ModifiablePresence presence;
    public BasePresence(short range, Vec3i... basePositions){
        presence = new ModifiablePresence(range, basePositions);
    }
    @Override
    public Presence<IntegerPresence> presence() {
        return presence;
    }
}
