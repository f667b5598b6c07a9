// Stand-in host: what the game does is printed here, and kept for tests to read.
package host;

import java.util.ArrayList;
import java.util.List;

public final class Log {
    public static final List<String> LINES = new ArrayList<>();

    private Log() {}

    public static void game(String line) {
        LINES.add(line);
        System.out.println("[game] " + line);
    }
}
