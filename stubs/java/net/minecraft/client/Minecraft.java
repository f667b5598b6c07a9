// Stand-in for Minecraft 26.1's Minecraft client (host for running the mod without the game): ticks, screens,
// a world to join, the HUD each frame. Does the game's part plainly and prints it through host.Log.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.util.HashMap;
import java.util.Map;

import host.Log;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static Minecraft instance;
    public final Options options = new Options();
    public final Font font = new Font();
    public final KeyboardHandler keyboardHandler = new KeyboardHandler(this);
    public final MouseHandler mouseHandler = new MouseHandler(this);
    private final Window window = new Window();
    public LocalPlayer player;
    public MultiPlayerGameMode gameMode;
    public Screen screen;
    private ServerData currentServer;
    private IntegratedServer singleplayerServer;
    private boolean windowActive = true;
    private final Map<KeyMapping, Boolean> lastDown = new HashMap<>();
    /** What the last frame drew (host only). */
    public GuiGraphicsExtractor lastHud, lastScreen;

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public void setScreen(Screen screen) {
        if (this.screen != null) this.screen.removed();
        else if (screen != null) mouseHandler.releaseMouse();
        this.screen = screen;
        Log.game("screen: " + (screen == null ? "none" : screen.getTitle().getString()));
        if (screen != null) screen.init(window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    public ServerData getCurrentServer() { return currentServer; }
    public boolean hasSingleplayerServer() { return singleplayerServer != null; }
    public IntegratedServer getSingleplayerServer() { return singleplayerServer; }
    public boolean isWindowActive() { return windowActive; }

    public void setWindowActive(boolean active) {
        windowActive = active;
        Log.game("window " + (active ? "focused" : "unfocused"));
    }

    /** Joins a singleplayer world (server null) or a server (world null). */
    public void joinWorld(String world, String server) {
        disconnect();
        singleplayerServer = world == null ? null : new IntegratedServer(world);
        currentServer = server == null ? null : new ServerData(server, server);
        player = new LocalPlayer(new Level(), "Player", new ClientPacketListener());
        gameMode = new MultiPlayerGameMode();
        Log.game("joined " + (world != null ? "world " + world : "server " + server));
    }

    public void disconnect() {
        if (player == null) return;
        setScreen(null);
        player = null;
        gameMode = null;
        singleplayerServer = null;
        currentServer = null;
        Log.game("left the world");
    }

    /**
     * This only logs and returns false, while the game attacks or starts breaking whatever the
     * crosshair points at.
     */
    private boolean startAttack() {
        Log.game("attack");
        return false;
    }

    /**
     * This only logs; the game uses the held item on the crosshair target.
     */
    private void startUseItem() {
        Log.game("use item");
    }

    public void tick() {
        if (screen != null) screen.tick();
        if (screen == null && player != null) handleKeybinds();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
        reportMappings();
    }

    private void handleKeybinds() {
        // Only these mappings are acted on; chat and drop are only logged below, where the game
        // opens chat or drops the held item.
        for (int i = 0; i < 9; i++) {
            while (options.keyHotbarSlots[i].consumeClick()) {
                player.getInventory().setSelectedSlot(i);
                Log.game("hotbar slot " + (i + 1) + " selected");
            }
        }
        while (options.keyInventory.consumeClick()) setScreen(new InventoryScreen(player));
        while (options.keyAttack.consumeClick()) startAttack();
        while (options.keyUse.consumeClick()) startUseItem();
        for (KeyMapping k : new KeyMapping[]{options.keyUp, options.keyLeft, options.keyDown, options.keyRight,
                options.keyJump, options.keyShift, options.keySprint, options.keyDrop, options.keyChat}) {
            while (k.consumeClick()) Log.game(k.getName() + " clicked");
        }
    }

    /** Prints every mapping whose down state changed since the last report. */
    public void reportMappings() {
        for (KeyMapping k : options.keyMappings) {
            Boolean was = lastDown.put(k, k.isDown());
            if ((was != null && was) != k.isDown()) Log.game(k.getName() + (k.isDown() ? " down" : " up"));
        }
    }

    /** One frame: the HUD elements, then the open screen, drawn with the mouse where it is. */
    public void frame() {
        int w = window.getGuiScaledWidth(), h = window.getGuiScaledHeight();
        lastHud = new GuiGraphicsExtractor(w, h);
        // Only HUD elements registered by mods are drawn; the game's own HUD, such as the hotbar,
        // health and crosshair, is not.
        if (player != null) HudElementRegistry.extractAll(lastHud, DeltaTracker.ONE);
        lastScreen = new GuiGraphicsExtractor(w, h);
        if (screen != null) {
            screen.extractRenderState(lastScreen, (int) mouseHandler.xpos(), (int) mouseHandler.ypos(), 1.0F);
        }
    }
}
