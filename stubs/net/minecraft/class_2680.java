// Stand-in for Minecraft's BlockState (class_2680), which the host provides.
package net.minecraft;

public class class_2680 {
}
