/*
 * Formats stats and stat modifiers as tooltip components. value() chooses a number format from the
 * stat's format, line() joins the name and value, and modifier() and delta() color their text
 * green or red by whether the change helps. Every format uses Locale.ROOT, so decimals always use
 * a dot.
 */
package com.meltevel.remnants.ballistics.weapon;

import com.meltevel.remnants.ballistics.core.Stat;
import com.meltevel.remnants.ballistics.core.StatModifier;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/** Renders stats and modifiers into colored, localized tooltip lines. */
public final class StatText {
	/**
	 * Static helpers only; never instantiated.
	 */
	private StatText() {
	}

	public static Component name(Stat stat) {
		return Component.translatable("stat.remnants_ballistics." + stat.key());
	}

	public static String value(Stat stat, float v) {
		return switch (stat.format()) {
			case INTEGER -> Integer.toString(Math.round(v));
			// Divides by 20 ticks per second: 45 ticks gives "2.25s".
			case TICKS -> String.format(Locale.ROOT, "%.2fs", v / 20f);
			case BLOCKS -> String.format(Locale.ROOT, "%.0fm", v);
			case DEGREES -> String.format(Locale.ROOT, "%.2f°", v);
			// Stored as a fraction: 0.15 gives "15%".
			case PERCENT -> String.format(Locale.ROOT, "%.0f%%", v * 100f);
			case MULTIPLIER -> String.format(Locale.ROOT, "%.2fx", v);
			case DECIMAL -> String.format(Locale.ROOT, "%.1f", v);
		};
	}

	public static MutableComponent line(Stat stat, float v) {
		return Component.empty()
				.append(name(stat).copy().withStyle(ChatFormatting.GRAY))
				.append(Component.literal(": ").withStyle(ChatFormatting.DARK_GRAY))
				.append(Component.literal(value(stat, v)).withStyle(ChatFormatting.WHITE));
	}

	public static MutableComponent modifier(StatModifier m) {
		// MULTIPLY modifiers show as signed percents, so 0.1 gives "+10%". Other modifiers add "+"
		// only for non-negative values, because value() already prints the minus sign.
		String amount = m.op() == StatModifier.Op.MULTIPLY
				? String.format(Locale.ROOT, "%+.0f%%", m.value() * 100f)
				: (m.value() >= 0 ? "+" : "") + value(m.stat(), m.value());
		return Component.literal(amount + " ").append(name(m.stat()))
				.withStyle(m.isBeneficial() ? ChatFormatting.GREEN : ChatFormatting.RED);
	}

	public static MutableComponent delta(Stat stat, float before, float after) {
		// Differences under 1e-4 count as unchanged and yield an empty component.
		if (Math.abs(after - before) < 1e-4f) {
			return Component.empty();
		}
		// A change counts as better when its direction matches stat.higherIsBetter().
		boolean better = (after > before) == stat.higherIsBetter();
		String arrow = after > before ? "▲" : "▼";
		// Shows the relative change when possible: 10 to 12 gives "▲20%". A zero before-value
		// would divide by zero, so the new absolute value is shown instead.
		String text = before != 0f
				? String.format(Locale.ROOT, "%s%.0f%%", arrow, Math.abs((after - before) / before) * 100f)
				: arrow + value(stat, after);
		return Component.literal(text).withStyle(better ? ChatFormatting.GREEN : ChatFormatting.RED);
	}
}
