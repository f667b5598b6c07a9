// Stand-in for Fabric Loader's client start (host for running the mod without the game).
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import net.fabricmc.api.ClientModInitializer;
import net.minecraft.client.Minecraft;

public final class Loader {
    private static boolean booted;

    /** Creates the game, then runs every mod's client entrypoints, once. */
    public static synchronized void boot() {
        if (booted) return;
        booted = true;
        new Minecraft();
        try {
            for (URL u : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
                JsonObject mod;
                try (InputStream in = u.openStream()) {
                    mod = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                }
                JsonObject eps = mod.getAsJsonObject("entrypoints");
                // Only client entrypoints run here, each a plain class name; Fabric Loader also
                // runs main entrypoints first and accepts object entries naming an adapter.
                if (eps != null && eps.has("client"))
                    for (JsonElement e : eps.getAsJsonArray("client"))
                        ((ClientModInitializer) Class.forName(e.getAsString()).getDeclaredConstructor().newInstance()).onInitializeClient();
                System.err.println("Loaded mod " + mod.get("id").getAsString());
            }
        } catch (Exception e) {
            throw new IllegalStateException("mod loading failed", e);
        }
    }
}
