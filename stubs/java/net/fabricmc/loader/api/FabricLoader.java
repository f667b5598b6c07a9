// Stand-in for Fabric Loader's FabricLoader (host for running the mod without the game).
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public interface FabricLoader {
    static FabricLoader getInstance() {
        return () -> {
            try {
                // Here config sits under the host.dir property (default run), not the game
                // directory.
                return Files.createDirectories(Path.of(System.getProperty("host.dir", "run"), "config"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        };
    }

    Path getConfigDir();
}
