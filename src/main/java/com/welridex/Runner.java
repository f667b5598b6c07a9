/*
 * Runs binds as small interpreted programs, one cursor per macro, advanced once per client tick.
 * start builds a Macro whose block jumps come from blocks, runs its first step at once and adds it
 * to running. tick then counts down timed key releases, presses toggled keys again, cancels on
 * damage and steps each live macro. step runs actions through exec until one waits or yields, or
 * the per-tick budget is spent. finish releases the macro's pressed keys and may restore the
 * hotbar slot.
 */
package com.welridex;

import com.welridex.config.Action;
import com.welridex.config.Bind;
import com.welridex.config.Config;
import com.welridex.config.Profile;
import com.welridex.mixin.KeyMappingAccessor;
import com.welridex.mixin.MinecraftInvoker;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

public final class Runner {

	/** Safety valve: non-waiting actions allowed per tick per macro. */
	private static final int STEP_BUDGET = 256;

	/**
	 * Finished macros stay here until a removeIf in tick or stop drops them, so scans must check
	 * done.
	 */
	private static final List<Macro> running = new ArrayList<>();
	/**
	 * Keys turned on by a TOGGLE action; tick presses each again every tick until RELEASE, a
	 * second TOGGLE, stopAll or a missing player clears it.
	 */
	private static final Set<KeyMapping> toggled = new LinkedHashSet<>();
	/**
	 * Ticks left before a clicked key is let go; a value of 1 is released on the next tick.
	 */
	private static final Map<KeyMapping, Integer> releases = new HashMap<>();

	/**
	 * One active REPEAT: start is the REPEAT's index and left is the iterations still to run for a
	 * counted loop.
	 */
	private static final class Frame {
		final int start;
		int left;

		Frame(int start, int left) {
			this.start = start;
			this.left = left;
		}
	}

	/**
	 * pc is the next action index, wait the ticks to sleep, and waited the ticks spent so far in
	 * the current WAIT_UNTIL.
	 */
	private static final class Macro {
		final Bind bind;
		final List<Action> acts;
		/**
		 * Precomputed: for IF the index of its ELSE or END, for ELSE and REPEAT the index of
		 * their END (a stray ELSE its own index), for END the index of its IF or REPEAT opener.
		 */
		final int[] jump;
		final String triggerKey;
		final boolean toggle;
		final int savedSlot;
		final Deque<Frame> loops = new ArrayDeque<>();
		final Set<KeyMapping> holding = new LinkedHashSet<>();
		/**
		 * start overwrites held from the live key state; a done macro is skipped and later
		 * removed.
		 */
		boolean held = true, done;
		int pc, wait, waited;

		Macro(Bind bind, String triggerKey, boolean toggle, int slot) {
			this.bind = bind;
			this.acts = bind.actions;
			this.jump = blocks(acts);
			this.triggerKey = triggerKey;
			this.toggle = toggle;
			this.savedSlot = slot;
		}

		/**
		 * Toggle macros stay active whatever the key does; others stay active only while the
		 * trigger key is held.
		 */
		boolean active() {
			return toggle || held;
		}
	}

	private Runner() {
	}

	/** Matches IF/ELSE/END/REPEAT pairs; tolerates unbalanced or empty bodies. */
	static int[] blocks(List<Action> acts) {
		// Openers without a match keep jump n, so a false IF or exiting REPEAT without END jumps
		// past the end, and the macro then finishes or wraps.
		int n = acts.size();
		int[] jump = new int[n];
		Arrays.fill(jump, n);
		Deque<Integer> open = new ArrayDeque<>();
		for (int i = 0; i < n; i++) {
			switch (acts.get(i).type) {
				case IF, REPEAT -> open.push(i);
				case ELSE -> {
					// An ELSE counts only directly inside an IF; a stray ELSE jumps to the next action,
					// so it is ignored. Example: [IF, A, ELSE, B, END] gives jump 0→2, 2→4, 4→0.
					if (!open.isEmpty() && acts.get(open.peek()).type == Action.Type.IF) {
						jump[open.peek()] = i;
						open.push(i);
					} else jump[i] = i;
				}
				case END -> {
					// An END with no opener keeps jump n, and exec treats it as a no-op.
					if (open.isEmpty()) continue;
					int o = open.pop();
					// Closing an IF/ELSE pops both the ELSE and its IF, so END points back to the
					// IF, which exec ignores because it is not a REPEAT.
					if (acts.get(o).type == Action.Type.ELSE) {
						jump[o] = i;
						jump[i] = open.pop();
					} else {
						jump[o] = i;
						jump[i] = o;
					}
				}
				default -> {
				}
			}
		}
		return jump;
	}

	/**
	 * Does nothing without a player or while the bind is live; the notification still shows for a
	 * bind with no actions. Actions before the first wait run on the key press itself.
	 */
	public static void start(Bind bind, String key, boolean toggle) {
		Minecraft mc = Minecraft.getInstance();
		if (mc.player == null || isRunning(bind)) return;
		if (bind.notify) Hud.notify(bind.name);
		if (bind.actions.isEmpty()) return;

		Macro m = new Macro(bind, key, toggle, mc.player.getInventory().getSelectedSlot());
		// A null key leaves held false, so a macro that is not a toggle runs once and does not
		// loop.
		m.held = key != null && Input.isHeld(key);
		running.add(m);
		step(m, mc);
	}

	public static boolean isRunning(Bind bind) {
		for (Macro m : running) {
			if (m.bind == bind && !m.done) return true;
		}
		return false;
	}

	/** @return whether the bind was running. */
	public static boolean stop(Bind bind) {
		boolean any = false;
		for (Macro m : running) {
			if (m.bind == bind && !m.done) {
				finish(m);
				any = true;
			}
		}
		// Finished macros are removed after the loop, not inside it.
		running.removeIf(macro -> macro.done);
		return any;
	}

	public static void stopAll() {
		for (Macro m : running) finish(m);
		running.clear();
		// finish only releases a macro's own PRESS keys, so toggled keys are released here.
		for (KeyMapping k : toggled) down(k, false);
		toggled.clear();
	}

	public static List<String> activeNames() {
		List<String> out = new ArrayList<>();
		for (Macro m : running) {
			if (!m.done && (m.toggle || m.bind.mode == Bind.Mode.HOLD)) out.add(m.bind.name);
		}
		for (KeyMapping k : toggled) out.add(Keys.mappingName(k.getName()).getString());
		return out;
	}

	static void keyReleased(String key) {
		for (Macro m : running) {
			if (key.equals(m.triggerKey)) {
				m.held = false;
				// Macros that are not HOLD only stop looping and finish their current pass.
				if (m.bind.mode == Bind.Mode.HOLD) finish(m);
			}
		}
	}

	static void otherKeyPressed(String key) {
		for (Macro m : running) {
			// Keys in the last step of the bind's trigger sequence don't cancel it, so pressing
			// the combo's own keys keeps the macro running.
			if (m.bind.cancelOnOtherKey && !key.equals(m.triggerKey)
					&& (!m.bind.hasTrigger() || !m.bind.steps.get(m.bind.steps.size() - 1).contains(key))) {
				finish(m);
			}
		}
	}

	public static void tick() {
		Minecraft mc = Minecraft.getInstance();
		LocalPlayer p = mc.player;
		if (p == null) {
			if (!running.isEmpty() || !toggled.isEmpty()) {
				running.clear();
				toggled.clear();
				releases.clear();
			}
			lastHealth = -1;
			return;
		}

		// Example: a HOLD of 3 ticks stores 3, which becomes 2, then 1, and the key is released on
		// the third tick.
		releases.entrySet().removeIf(e -> {
			if (e.getValue() > 1) {
				e.setValue(e.getValue() - 1);
				return false;
			}
			down(e.getKey(), false);
			return true;
		});

		// Keep toggled keys pressed every tick.
		for (KeyMapping k : toggled) down(k, true);

		// Damage is a health drop since the last tick; lastHealth -1 skips the check on the first
		// tick with a player.
		boolean hurt = lastHealth >= 0 && p.getHealth() < lastHealth;
		lastHealth = p.getHealth();

		// Iterates a copy because a PROFILE action calls stopAll, which clears running during this
		// loop.
		for (Macro m : new ArrayList<>(running)) {
			if (hurt && m.bind.cancelOnDamage) finish(m);
			if (m.done) continue;
			step(m, mc);
		}
		running.removeIf(macro -> macro.done);
	}

	private static float lastHealth = -1;

	private static void step(Macro m, Minecraft mc) {
		if (m.done) return;
		// A pending wait uses up the whole tick.
		if (m.wait > 0) {
			m.wait--;
			return;
		}
		// A tick that starts at the top, on start or after a wrap, counts as already wrapped.
		boolean wrapped = m.pc == 0;
		int budget = STEP_BUDGET;
		while (budget > 0 && !m.done) {
			if (m.pc >= m.acts.size()) {
				// Only HOLD or toggle macros loop, and only while active; others finish after one
				// pass.
				boolean again = (m.bind.mode == Bind.Mode.HOLD || m.toggle) && m.active();
				if (!again) {
					finish(m);
					return;
				}
				m.pc = 0;
				m.loops.clear();
				if (wrapped) return; // an iteration with no waiting is one tick's worth of work
				wrapped = true;
			}

			Action a = m.acts.get(m.pc);
			int r = exec(m, a, mc);
			if (r == STAY) return; // wait-until condition re-evaluated next tick
			if (r == STOP) {
				finish(m);
				return;
			}
			// The action delay only follows non-flow actions and never overrides a pending wait.
			if (m.wait == 0 && m.bind.actionDelay > 0 && !isFlow(a)) m.wait = m.bind.actionDelay;
			// Example: actionDelay 2 after a KEY sets wait 2 and drops it to 1 now, so the next
			// action runs two ticks later.
			if (r == YIELD || m.wait > 0) {
				if (m.wait > 0) m.wait--;
				return;
			}
			// Each action that doesn't wait costs one unit; when the budget reaches 0, the rest
			// continues next tick.
			budget--;
		}
	}

	private static boolean isFlow(Action a) {
		return switch (a.type) {
			case IF, REPEAT, ELSE, END, WAIT, WAIT_UNTIL -> true;
			default -> false;
		};
	}

	/**
	 * NEXT goes on in the same tick, YIELD ends the tick, STAY ends it with pc still on the
	 * action, and STOP finishes the macro.
	 */
	private static final int NEXT = 0, YIELD = 1, STAY = 2, STOP = 3;

	private static int exec(Macro m, Action a, Minecraft mc) {
		LocalPlayer p = mc.player;
		int pc = m.pc;
		// pc moves forward first, so each case only sets it again to jump.
		m.pc++;
		switch (a.type) {
			case IF -> {
				// A false IF resumes just past its ELSE or END.
				if (!Conditions.test(a.cond)) m.pc = m.jump[pc] + 1;
			}
			case REPEAT -> {
				// Reuses the top frame if it belongs to this REPEAT; otherwise pushes a new one
				// holding count iterations.
				if (m.loops.isEmpty() || m.loops.peek().start != pc) {
					m.loops.push(new Frame(pc, a.count));
				}
				// count 0 loops while the macro is active; if it is already inactive, the body is
				// skipped.
				if (a.count == 0 && !m.active()) {
					m.loops.pop();
					m.pc = m.jump[pc] + 1;
				}
			}
			case ELSE -> m.pc = m.jump[pc] + 1;
			case END -> {
				int open = pc < m.jump.length ? m.jump[pc] : m.acts.size();
				if (open < m.acts.size() && m.acts.get(open).type == Action.Type.REPEAT
						&& !m.loops.isEmpty() && m.loops.peek().start == open) {
					Frame f = m.loops.peek();
					Action rep = m.acts.get(open);
					// Example: count 3 gives left 3; the first two ENDs bring it to 2 and 1 and
					// loop, and the third brings it to 0 and exits, so the body runs three times.
					boolean again = rep.count == 0 ? m.active() : --f.left > 0;
					if (again) {
						m.pc = open + 1;
						if (rep.cps > 0) {
							// Ticks between iterations are 20 divided by cps: cps 4 waits 5 ticks,
							// and above 40 the result rounds to 0 and is raised to 1.
							m.wait = Math.max(1, Math.round(20f / rep.cps));
						}
						return YIELD;
					} else {
						m.loops.pop();
					}
				}
			}
			case WAIT -> m.wait = Math.max(0, a.ticks);
			case WAIT_UNTIL -> {
				// ticks > 0 bounds the wait to a timeout; 0 waits until the condition holds.
				if (!Conditions.test(a.cond) && (a.ticks <= 0 || m.waited < a.ticks)) {
					m.waited++;
					// pc goes back to the WAIT_UNTIL so step tries it again next tick.
					m.pc = pc;
					return STAY;
				}
				m.waited = 0;
			}
			case KEY -> {
				return key(m, a, mc);
			}
			case SLOT -> p.getInventory().setSelectedSlot(clampSlot(a.slot));
			case SLOT_ITEM -> {
				// The hotbar range is searched first, and the main-inventory range only when
				// fromInventory is set.
				int hot = Conditions.findSlot(p, a.items, 0, 9);
				if (hot >= 0) {
					p.getInventory().setSelectedSlot(hot);
					break;
				}
				int inv = a.fromInventory ? Conditions.findSlot(p, a.items, 9, 36) : -1;
				if (inv < 0) return a.stopIfMissing ? STOP : NEXT;
				// A negative slot swaps the item into the selected slot.
				int target = a.slot >= 0 ? clampSlot(a.slot) : p.getInventory().getSelectedSlot();
				Compat.swapToHotbar(mc, inv, target);
				p.getInventory().setSelectedSlot(target);
			}
			case RESTORE_SLOT -> p.getInventory().setSelectedSlot(m.savedSlot);
			case CHAT -> {
				String text = Placeholders.apply(a.text).trim();
				if (!text.isEmpty() && p.connection != null) {
					// A leading slash sends the rest as a command.
					if (text.startsWith("/")) p.connection.sendCommand(text.substring(1));
					else p.connection.sendChat(text);
				}
			}
			case PROFILE -> switchProfile(a.text);
			case NOTIFY -> Hud.notify(Placeholders.apply(a.text));
			case STOP -> {
				return STOP;
			}
		}
		return NEXT;
	}

	private static int key(Macro m, Action a, Minecraft mc) {
		KeyMapping k = KeyMapping.get(a.mapping);
		if (k == null) return NEXT;
		switch (a.keyMode) {
			case CLICK -> {
				// Attack and use outside a screen go through the game's start methods and continue
				// in this tick; other keys are clicked, released next tick, and end the tick.
				if (k == mc.options.keyAttack && Compat.screen(mc) == null) {
					((MinecraftInvoker) mc).kx$startAttack();
				} else if (k == mc.options.keyUse && Compat.screen(mc) == null) {
					((MinecraftInvoker) mc).kx$startUseItem();
				} else {
					click(k);
					releases.put(k, 1);
					return YIELD;
				}
			}
			case HOLD -> {
				click(k);
				releases.put(k, Math.max(1, a.ticks));
				// The macro waits for as long as the key is held.
				m.wait = Math.max(1, a.ticks);
			}
			case PRESS -> {
				click(k);
				// Tracked so that finish lets the key go.
				m.holding.add(k);
			}
			case RELEASE -> {
				down(k, false);
				m.holding.remove(k);
				toggled.remove(k);
			}
			case TOGGLE -> {
				if (toggled.remove(k)) {
					down(k, false);
				} else {
					toggled.add(k);
					click(k);
				}
			}
		}
		return NEXT;
	}

	private static void click(KeyMapping k) {
		KeyMappingAccessor acc = (KeyMappingAccessor) k;
		// The extra click count gives the game one press to use, besides marking the key down.
		acc.kx$setClickCount(acc.kx$getClickCount() + 1);
		acc.kx$setDownRaw(true);
	}

	private static void down(KeyMapping k, boolean down) {
		((KeyMappingAccessor) k).kx$setDownRaw(down);
	}

	/**
	 * Hotbar slots run from 0 to 8.
	 */
	private static int clampSlot(int s) {
		return Math.max(0, Math.min(8, s));
	}

	private static void finish(Macro m) {
		// Repeat calls do nothing, so stop, key release and damage cancellation can overlap.
		if (m.done) return;
		m.done = true;
		for (KeyMapping k : m.holding) down(k, false);
		m.holding.clear();
		LocalPlayer p = Minecraft.getInstance().player;
		if (m.bind.restoreSlot && p != null) p.getInventory().setSelectedSlot(m.savedSlot);
	}

	public static void switchProfile(String name) {
		Config cfg = Config.get();
		Profile target;
		// Null, blank or "next" picks the following profile, wrapping from last to first; an index
		// of -1 gives the first.
		if (name == null || name.isBlank() || name.equalsIgnoreCase("next")) {
			int i = cfg.profiles.indexOf(cfg.profile());
			target = cfg.profiles.get((i + 1) % cfg.profiles.size());
		} else {
			target = cfg.find(name.trim());
		}
		// Picking the active profile changes nothing; otherwise macros and toggles stop before the
		// new profile is saved.
		if (target == null || target.name.equals(cfg.active)) return;
		stopAll();
		Input.reset();
		cfg.active = target.name;
		cfg.save();
		Hud.notify("Profile: " + target.name);
	}
}
