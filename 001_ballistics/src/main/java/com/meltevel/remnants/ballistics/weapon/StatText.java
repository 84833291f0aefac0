package com.meltevel.remnants.ballistics.weapon;

import com.meltevel.remnants.ballistics.core.Stat;
import com.meltevel.remnants.ballistics.core.StatModifier;

import java.util.Locale;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

/** Renders stats and modifiers into colored, localized tooltip lines. */
public final class StatText {
	private StatText() {
	}

	public static class_2561 name(Stat stat) {
		return class_2561.method_43471("stat.remnants_ballistics." + stat.key());
	}

	public static String value(Stat stat, float v) {
		// The switch covers every format, so a new format won't compile until it is handled.
		// Examples: TICKS 30 gives "1.50s", PERCENT 0.25 gives "25%", MULTIPLIER 1.5 gives
		// "1.50x".
		return switch (stat.format()) {
			case INTEGER -> Integer.toString(Math.round(v));
			case TICKS -> String.format(Locale.ROOT, "%.2fs", v / 20f);
			case BLOCKS -> String.format(Locale.ROOT, "%.0fm", v);
			case DEGREES -> String.format(Locale.ROOT, "%.2f°", v);
			case PERCENT -> String.format(Locale.ROOT, "%.0f%%", v * 100f);
			case MULTIPLIER -> String.format(Locale.ROOT, "%.2fx", v);
			case DECIMAL -> String.format(Locale.ROOT, "%.1f", v);
		};
	}

	public static class_5250 line(Stat stat, float v) {
		return class_2561.method_43473()
				.method_10852(name(stat).method_27661().method_27692(class_124.field_1080))
				.method_10852(class_2561.method_43470(": ").method_27692(class_124.field_1063))
				.method_10852(class_2561.method_43470(value(stat, v)).method_27692(class_124.field_1068));
	}

	public static class_5250 modifier(StatModifier m) {
		// MULTIPLY values show as signed percentages, e.g. 0.15 gives "+15%"; other ops use the
		// stat's own format, with "+" added for non-negative values.
		String amount = m.op() == StatModifier.Op.MULTIPLY
				? String.format(Locale.ROOT, "%+.0f%%", m.value() * 100f)
				: (m.value() >= 0 ? "+" : "") + value(m.stat(), m.value());
		return class_2561.method_43470(amount + " ").method_10852(name(m.stat()))
				.method_27692(m.isBeneficial() ? class_124.field_1060 : class_124.field_1061);
	}

	public static class_5250 delta(Stat stat, float before, float after) {
		// Differences under 1e-4 count as unchanged and yield an empty component.
		if (Math.abs(after - before) < 1e-4f) {
			return class_2561.method_43473();
		}
		boolean better = (after > before) == stat.higherIsBetter();
		String arrow = after > before ? "▲" : "▼";
		// The change is relative, e.g. 600 to 660 reads "▲10%"; from a zero baseline the new value
		// is shown instead, since the ratio would divide by zero.
		String text = before != 0f
				? String.format(Locale.ROOT, "%s%.0f%%", arrow, Math.abs((after - before) / before) * 100f)
				: arrow + value(stat, after);
		return class_2561.method_43470(text).method_27692(better ? class_124.field_1060 : class_124.field_1061);
	}
}
