// Stand-in for Minecraft's ItemStack (class_1799), which the host provides.
package net.minecraft;

public class class_1799 {
}
