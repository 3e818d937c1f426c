// Example that plays the host's part, as Minecraft with Fabric would: it starts the mod, then places and breaks
// a networked block, ticks the world and unloads or loads chunks, one command a line from standard input.
package syledor.networked.example;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_2818;
import net.minecraft.class_3218;
import net.minecraft.class_4970;
import syledor.networked.api.Network;
import syledor.networked.api.NetworkedBlock;

import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExampleHost {
    /**
     * The part a mod built on this API plays: a network that prints its block positions each tick.
     */
    static class PrintingNetwork extends Network {
        PrintingNetwork() {
            super(PrintingNetwork::new);
        }

        @Override
        public void tick(class_3218 world) {
            System.out.println("network " + presence.basePositions);
        }
    }

    public static void main(String[] args) throws Exception {
        // start the mod as Fabric does: the main entrypoint that fabric.mod.json names
        String metadata = new String(ClassLoader.getSystemResourceAsStream("fabric.mod.json").readAllBytes());
        // Only the first class named in the "main" array is started. The file must name one, or
        // group(1) throws.
        Matcher entrypoint = Pattern.compile("\"main\"\\s*:\\s*\\[\\s*\"([^\"]+)\"").matcher(metadata);
        entrypoint.find();
        ((ModInitializer) Class.forName(entrypoint.group(1)).getConstructor().newInstance()).onInitialize();

        NetworkedBlock block = new NetworkedBlock(new class_4970.class_2251(), PrintingNetwork::new);
        class_3218 world = new class_3218();
        Scanner input = new Scanner(System.in);
        while (input.hasNextLine()) {
            // A blank line splits to a single empty word. That word, like any unknown command,
            // matches no case and is skipped.
            String[] words = input.nextLine().trim().split("\\s+");
            switch (words[0]) {
                case "place" -> block.method_9567(world, position(words), null, null, null);
                case "break" -> block.method_9536(null, world, position(words), null, false);
                // These events reach only the listeners registered with them, so the mod must be
                // started before the loop.
                case "tick" -> ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(world);
                case "unload" -> ServerChunkEvents.CHUNK_UNLOAD.invoker().onChunkUnload(world, chunk(words));
                case "load" -> ServerChunkEvents.CHUNK_LOAD.invoker().onChunkLoad(world, chunk(words));
            }
        }
    }

    /**
     * Reads "place x y z" or "break x y z". A missing or non-numeric coordinate throws, which ends
     * main.
     */
    private static class_2338 position(String[] words) {
        return new class_2338(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }

    /**
     * Takes chunk coordinates, not block coordinates: "unload 1 0" is the chunk holding blocks x
     * 16 to 31.
     */
    private static class_2818 chunk(String[] words) {
        return new class_2818(new class_1923(Integer.parseInt(words[1]), Integer.parseInt(words[2])));
    }
}
