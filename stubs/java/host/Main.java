// Stand-in host: starts the plain Minecraft stand-in with the mod loaded the way Fabric does, and lets a person
// drive it with typed commands, one a line (type "help"). It prints what the game shows and does.
package host;

import com.mojang.blaze3d.platform.InputConstants;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public final class Main {
    private static final String HELP = """
            press|release|tap|repeat KEY   a key (g, left.shift, key.keyboard.backspace) or mouse button (mouse.left)
            scroll up|down [N]             wheel clicks
            move X Y | click X Y [BUTTON]  the mouse, in GUI pixels (two quick clicks are a double click)
            type TEXT                      types into the focused field
            tick [N] | sleep MS            run game ticks | wait (bind timings read the wall clock)
            screen | hud                   print the open screen | the HUD
            clipboard [TEXT]               print or set the clipboard
            join world NAME | join server ADDRESS | leave
            dim ID | biome ID | health N | food N | flag sneaking|sprinting|ground|water|using|gliding on|off
            item SLOT ID [COUNT] | slot [N] | inv   (slot 40 is the offhand)
            mappings | focus on|off | quit""";

    private Main() {}

    public static void main(String[] args) throws Exception {
        Loader.boot();
        Minecraft mc = Minecraft.getInstance();
        System.out.println("Host ready. Type help for the commands.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        boolean echo = System.console() == null;
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (echo) System.out.println("> " + line);
            if (line.equals("quit")) break;
            try {
                run(mc, line.split("\\s+", 2)[0], line.contains(" ") ? line.substring(line.indexOf(' ') + 1).trim() : "");
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
            mc.frame();
        }
    }

    static void run(Minecraft mc, String cmd, String arg) throws InterruptedException {
        String[] a = arg.split("\\s+");
        LocalPlayer p = mc.player;
        switch (cmd) {
            case "help" -> System.out.println(HELP);
            case "press", "release", "tap", "repeat" -> {
                InputConstants.Key key = key(arg);
                if (!cmd.equals("release")) input(mc, key, cmd.equals("repeat") ? InputConstants.REPEAT : InputConstants.PRESS);
                if (cmd.equals("tap") || cmd.equals("release")) input(mc, key, InputConstants.RELEASE);
            }
            case "scroll" -> {
                for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--)
                    mc.mouseHandler.onScroll(0, 0, a[0].equals("up") ? 1 : -1);
            }
            case "move" -> mc.mouseHandler.onMove(0, Double.parseDouble(a[0]), Double.parseDouble(a[1]));
            case "click" -> {
                mc.mouseHandler.onMove(0, Double.parseDouble(a[0]), Double.parseDouble(a[1]));
                mc.frame();
                InputConstants.Key key = key(a.length > 2 ? a[2] : "mouse.left");
                input(mc, key, InputConstants.PRESS);
                input(mc, key, InputConstants.RELEASE);
            }
            case "type" -> arg.codePoints().forEach(c -> mc.keyboardHandler.charTyped(0, new CharacterEvent(c, 0)));
            case "tick" -> {
                for (int i = arg.isEmpty() ? 1 : Integer.parseInt(arg); i > 0; i--) {
                    mc.tick();
                    mc.frame();
                }
            }
            case "sleep" -> Thread.sleep(Long.parseLong(arg));
            case "screen" -> {
                mc.frame();
                printScreen(mc);
            }
            case "hud" -> {
                mc.frame();
                print(mc.lastHud);
            }
            case "clipboard" -> {
                if (arg.isEmpty()) System.out.println(mc.keyboardHandler.getClipboard());
                else mc.keyboardHandler.setClipboard(arg);
            }
            case "join" -> mc.joinWorld(a[0].equals("world") ? a[1] : null, a[0].equals("server") ? a[1] : null);
            case "leave" -> mc.disconnect();
            case "dim" -> p.level().dimension = new ResourceKey<>(Identifier.parse(arg));
            case "biome" -> p.level().biome = new ResourceKey<>(Identifier.parse(arg));
            case "health" -> p.health = Float.parseFloat(arg);
            case "food" -> p.getFoodData().setFoodLevel(Integer.parseInt(arg));
            case "flag" -> {
                boolean on = a[1].equals("on");
                switch (a[0]) {
                    case "sneaking" -> p.shiftKeyDown = on;
                    case "sprinting" -> p.sprinting = on;
                    case "ground" -> p.onGround = on;
                    case "water" -> p.inWater = on;
                    case "using" -> p.usingItem = on;
                    case "gliding" -> p.fallFlying = on;
                    default -> throw new IllegalArgumentException("unknown flag " + a[0]);
                }
            }
            case "item" -> p.getInventory().setItem(Integer.parseInt(a[0]), a[1].equals("air") ? ItemStack.EMPTY
                    : new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(a[1])), a.length > 2 ? Integer.parseInt(a[2]) : 1));
            case "slot" -> {
                if (!arg.isEmpty()) p.getInventory().setSelectedSlot(Integer.parseInt(arg) - 1);
                System.out.println("selected hotbar slot " + (p.getInventory().getSelectedSlot() + 1));
            }
            case "inv" -> {
                Inventory inv = p.getInventory();
                for (int i = 0; i < inv.getContainerSize(); i++) {
                    if (!inv.getItem(i).isEmpty())
                        System.out.println("slot " + i + ": " + BuiltInRegistries.ITEM.getKey(inv.getItem(i).getItem())
                                + " x" + inv.getItem(i).getCount());
                }
            }
            case "mappings" -> {
                for (KeyMapping k : mc.options.keyMappings)
                    System.out.println(k.getName() + " = " + k.getTranslatedKeyMessage().getString() + (k.isDown() ? " (down)" : ""));
            }
            case "focus" -> mc.setWindowActive(arg.equals("on"));
            default -> System.out.println("unknown command: " + cmd + " (type help)");
        }
    }

    /** "g", "left.shift", "mouse.left" or a full name such as key.keyboard.backspace. */
    public static InputConstants.Key key(String name) {
        if (!name.startsWith("key.")) name = name.startsWith("mouse.") ? "key." + name : "key.keyboard." + name;
        return InputConstants.getKey(name);
    }

    public static void input(Minecraft mc, InputConstants.Key key, int action) {
        if (key.getType() == InputConstants.Type.MOUSE) mc.mouseHandler.onButton(0, new MouseButtonInfo(key.getValue(), 0), action);
        else mc.keyboardHandler.keyPress(0, action, new KeyEvent(key.getValue(), 0, 0));
    }

    static void printScreen(Minecraft mc) {
        if (mc.screen == null) {
            System.out.println("no screen open");
            return;
        }
        System.out.println("== " + mc.screen.getTitle().getString() + " (" + mc.screen.getClass().getSimpleName() + ")");
        for (AbstractWidget w : mc.screen.children()) {
            String label = w instanceof EditBox e ? "[" + e.getValue() + "]" : Font.strip(w.getMessage().getString());
            System.out.printf("  %s %s%s at %d,%d %dx%d%n", w.getClass().getSimpleName(), label,
                    w.active ? "" : " (inactive)", w.getX(), w.getY(), w.getWidth(), w.getHeight());
        }
        print(mc.lastScreen);
    }

    static void print(GuiGraphicsExtractor g) {
        for (String t : g.texts) System.out.println("  text " + t);
        if (g.tooltip != null) System.out.println("  tooltip: " + g.tooltip);
    }
}
