// Stand-in for Minecraft's World (class_1937), which the host provides.
package net.minecraft;

public class class_1937 {
    /** Whether this is a client world. */
    public final boolean field_9236;

    public class_1937(boolean field_9236) {
        this.field_9236 = field_9236;
    }
}
