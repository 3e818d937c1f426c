// Stand-in for Minecraft's AbstractBlock (class_4970), which the host provides.
package net.minecraft;

public class class_4970 {
    public class_4970(class_2251 settings) {
    }

    /** Called by the host when the block's state is replaced. */
    @Deprecated
    public void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
    }

    /** Stand-in for AbstractBlock.Settings. */
    public static class class_2251 {
    }
}
