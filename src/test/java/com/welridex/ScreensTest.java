/*
 * Tests the bind list, the bind editor and the action editor by clicking labels and fixed points
 * and by tapping keys, then reads cfg and the drawn text. The helpers menu, field and pick are
 * shared with ProfilesTest. Bind rows in the list sit 16 pixels apart, starting at y 70. Hover
 * text is read from the end of screenText, and it ends in "null" when nothing is shown.
 */
package com.welridex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welridex.config.Action;
import com.welridex.config.Bind;
import com.welridex.config.Profile;
import com.welridex.gui.ActionScreen;
import com.welridex.gui.BindScreen;
import com.welridex.gui.MainScreen;

import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;

import org.junit.jupiter.api.Test;

class ScreensTest extends HostTest {

    static void menu() {
        // Tapping backspace, then letting one tick pass, brings up the main screen that every test
        // starts from.
        tap("key.keyboard.backspace");
        tick(1);
    }

    /** Clicks the text field showing that value. */
    static void field(String value) {
        // Only text boxes are searched. The click lands 5 pixels inside the top-left corner of the
        // first box showing that value; if no box shows it, nothing is clicked.
        for (AbstractWidget w : mc.screen.children())
            if (w instanceof EditBox e && e.getValue().equals(value)) {
                click(w.getX() + 5, w.getY() + 5);
                return;
            }
    }

    /** Picks the first entry matching the search in the open PickScreen. */
    static void pick(String search) {
        type(search);
        tap("enter");
    }

    static List<Bind> binds() { return cfg.profile().binds; }

    /** Add through the editor (disarms "Sure?"), ⚠ conflicts (none for Radial only), Duplicate, Edit (saved into its own profile), Disable, move, Delete with "Sure?". */
    @Test
    void manageBinds() {
        // B0 on W shares its key with vanilla's Walk Forwards. This gives the conflict hint
        // checked below.
        bind("w", Bind.Mode.PRESS);
        Profile other = new Profile("Other");
        other.binds.add(new Bind());
        // A second profile with one bind, used to prove that an edit is saved into the profile the
        // bind came from.
        cfg.profiles.add(other);
        menu();
        // y 70 is the first row, B0; selecting it enables Edit.
        click(100, 70);
        assertTrue(widget("Edit").active);
        click("Delete");
        // Delete arms "Sure?", and Add disarms it again.
        click("Add");
        click("Trigger: none");
        tap("g");
        click("Save");
        assertTrue(mc.screen instanceof MainScreen && widget("Delete") != null);
        // Each step is a list of key names pressed together; here the single step is just G.
        assertEquals(List.of(List.of("key.keyboard.g")), binds().get(1).steps);
        mc.mouseHandler.onMove(0, 100, 70);
        assertTrue(screenText().endsWith("Also bound to Walk Forwards. Turn on Block vanilla to override it."));
        // Duplicate copies the selected bind, "Bind 2", which is the one just saved, and appends "
        // copy".
        click("Duplicate");
        assertEquals("Bind 2 copy", binds().get(2).name);
        // y 102 is the third row, the copy, which has the same trigger as Bind 2 at y 86.
        mc.mouseHandler.onMove(0, 100, 102);
        assertTrue(screenText().endsWith("Same trigger as \"Bind 2\""));
        // A bind with mode NONE, reachable only from the radial, conflicts with nothing, so both
        // rows lose their hint.
        binds().get(2).mode = Bind.Mode.NONE;
        assertTrue(screenText().endsWith("\nnull"));
        mc.mouseHandler.onMove(0, 100, 86);
        assertTrue(screenText().endsWith("\nnull"));
        binds().get(2).mode = Bind.Mode.PRESS;
        click("Edit");
        field("Bind 2 copy");
        type("!");
        // The active profile changes while the editor is open. Save must still write into Default
        // and leave Other with its one bind.
        Runner.switchProfile("Other");
        click("Save");
        assertEquals("Bind 2 copy!", cfg.find("Default").binds.get(2).name);
        assertEquals(1, other.binds.size());
        click("<");
        // The list shows Default again here, since its third row is the copy being disabled.
        click(100, 102);
        click("Disable");
        assertFalse(binds().get(2).enabled);
        // A disabled bind raises no conflict either.
        mc.mouseHandler.onMove(0, 100, 86);
        assertTrue(screenText().endsWith("\nnull"));
        // Moves the selected copy up from index 2 to 1.
        click("↑");
        assertEquals("Bind 2 copy!", binds().get(1).name);
        click("Delete");
        assertEquals(3, binds().size());
        // Confirming removes the copy, leaving B0 and Bind 2.
        click("§cSure?");
        assertEquals(List.of("B0", "Bind 2"), binds().stream().map(b -> b.name).toList());
    }

    /** Capture (Esc cancels, a combo, a mouse-button step), Mode, actions below the selection, Save/Cancel, double click in a scrolled list. */
    @Test
    void editBind() {
        menu();
        click("Add");
        click("Trigger: none");
        // Escape cancels the capture and leaves the editor open, with the trigger still none.
        tap("escape");
        assertTrue(mc.screen instanceof BindScreen);
        click("Trigger: none");
        // Shift held with R makes one combined step. "+ Step" then adds a second step, from the
        // right mouse button.
        press("left.shift");
        tap("r");
        release("left.shift");
        click("+ Step");
        tap("mouse.right");
        // Clicking the trigger again starts a new capture; the steps G and then H replace the
        // earlier ones.
        click("Trigger: Left Shift + R, then Right Button");
        tap("g");
        click("+ Step");
        tap("h");
        // Each click cycles the mode: Press, Release, Double tap, Long press. Long press shows its
        // Hold ms field.
        click("Mode: Press");
        click("Mode: Release");
        click("Mode: Double tap");
        assertTrue(screenText().contains("Hold ms"));
        click("Add action");
        click("Type: Key");
        pick("repeat");
        // A REPEAT comes with a closing END. The next added action goes below the selected repeat,
        // before that END, which gives REPEAT, KEY, END.
        click("Done");
        click("Add action");
        click("Done");
        click("Save");
        Bind b = binds().get(0);
        assertEquals(List.of(List.of("key.keyboard.g"), List.of("key.keyboard.h")), b.steps);
        assertEquals(Bind.Mode.LONG_PRESS, b.mode);
        assertEquals(List.of(Action.Type.REPEAT, Action.Type.KEY, Action.Type.END), b.actions.stream().map(a -> a.type).toList());
        click("Edit");
        click("Mode: Long press");
        // Cancel drops the mode change made in this session.
        click("Cancel");
        assertEquals(Bind.Mode.LONG_PRESS, binds().get(0).mode);
        // Six chat actions are appended, so the list has to scroll.
        binds().get(0).actions.addAll(List.of(chat("c0"), chat("c1"), chat("c2"), chat("c3"), chat("c4"), chat("c5")));
        click("Edit");
        mc.mouseHandler.onMove(0, 240, 151);
        // After scrolling down two steps, two clicks at the same point make a double click. It
        // opens the action under the mouse, c1, which shows that the scroll offset is counted.
        mc.mouseHandler.onScroll(0, 0, -2);
        click(240, 151);
        click(240, 151);
        assertTrue(mc.screen instanceof ActionScreen && screenText().contains("c1"));
    }

    /** Type through the picker, key mapping picker, "key held" condition with key capture, Done/Cancel. */
    @Test
    void editAction() {
        menu();
        click("Add");
        click("Add action");
        // A new action is a Key action on Attack/Destroy. The picker switches its mapping to jump.
        click("Key: Attack/Destroy");
        pick("jump");
        click("Done");
        click("Add action");
        click("Type: Key");
        pick("if");
        click("Condition: Holding");
        pick("key held");
        click("Pick key...");
        // The tapped key is stored as the condition's argument, here key.keyboard.left.alt.
        tap("left.alt");
        click("Negate: §7Off");
        click("Done");
        click("Add action");
        click("Type: Key");
        pick("wait");
        // Cancel leaves the wait out of the bind.
        click("Cancel");
        click("Save");
        List<Action> a = binds().get(0).actions;
        assertEquals(3, a.size());
        assertEquals("key.jump", a.get(0).mapping);
        // describe puts "not" in front of a negated condition and then shows the key name.
        assertEquals("If not key held key.keyboard.left.alt", BindScreen.describe(a.get(1)));
    }
}
