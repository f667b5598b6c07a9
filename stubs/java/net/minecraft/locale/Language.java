// Stand-in for Minecraft 26.1's Language (host for running the mod without the game): en_us.json of
// "minecraft" and every mod id found in a fabric.mod.json on the class path.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Language {
    private static Language instance;
    private final Map<String, String> map = new HashMap<>();

    private Language() {
        ClassLoader cl = Language.class.getClassLoader();
        Set<String> namespaces = new LinkedHashSet<>(List.of("minecraft"));
        try {
            for (URL u : Collections.list(cl.getResources("fabric.mod.json"))) namespaces.add(read(u).get("id").getAsString());
            // Only en_us.json is read, whatever language is selected, unlike Minecraft, which
            // loads the chosen language over en_us.
            for (String ns : namespaces)
                for (URL u : Collections.list(cl.getResources("assets/" + ns + "/lang/en_us.json")))
                    read(u).entrySet().forEach(e -> map.put(e.getKey(), e.getValue().getAsString()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static JsonObject read(URL url) throws IOException {
        try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    public static Language getInstance() {
        if (instance == null) instance = new Language();
        return instance;
    }

    public String getOrDefault(String key) {
        return map.getOrDefault(key, key);
    }

    public boolean has(String key) {
        return map.containsKey(key);
    }
}
