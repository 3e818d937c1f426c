/*
 * A range-1 presence anchored at a single block position.
 */
package syledor.networked.api;

import syledor.networked.impl.BasePresence;
import syledor.presence.maths.Vec3i;

public class Node extends BasePresence {
    public Node(Vec3i point) {
        super((short) 1, point);
    }
}
