package syledor.networked;

import net.fabricmc.api.ModInitializer;

public class Networked implements ModInitializer {
    public static final String MOD_ID = "networked";

    @Override
    public void onInitialize() {}
}
