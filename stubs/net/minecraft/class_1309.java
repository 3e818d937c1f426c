// Stand-in for Minecraft's LivingEntity (class_1309), which the host provides.
package net.minecraft;

public class class_1309 {
}
