// Stand-in for NeoForge 21.1: only what the mods call.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.DoubleSupplier;
import java.util.function.Function;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

/** The values of a config file: their paths, defaults, allowed ranges and comments. */
public class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;
    private CommentedConfig config;

    private ModConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = List.copyOf(values);
        this.sectionComments = Map.copyOf(sectionComments);
        values.forEach(v -> v.spec = this);
    }

    public boolean isLoaded() { return config != null; }

    public void acceptConfig(CommentedConfig config) { this.config = config; }

    /** Puts every missing or invalid value back to its default and sets the comments; true when a value changed. */
    public boolean correct(CommentedConfig data) {
        boolean changed = false;
        for (ConfigValue<?> v : values) {
            // Keys in the file that no value defines stay in place in this stub, unlike NeoForge,
            // whose correct also removes them.
            Object raw = data.get(v.path);
            if (v.read(raw) == null) {
                data.set(v.path, v.writeDefault());
                changed = true;
            }
            if (v.comment != null) data.setComment(v.path, v.comment);
        }
        sectionComments.forEach(data::setComment);
        return changed;
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            if (comment != null) sectionComments.put(List.copyOf(path), comment);
            comment = null;
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(path(name), defaultValue, comment));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(path(name), defaultValue, min, max, comment));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(name), defaultValue, min, max, comment));
        }

        public <E extends Enum<E>> EnumValue<E> defineEnum(String name, E defaultValue) {
            return add(new EnumValue<>(path(name), defaultValue, comment));
        }

        public ModConfigSpec build() {
            if (!path.isEmpty()) throw new IllegalStateException("Missing pop() for " + path);
            return new ModConfigSpec(values, sectionComments);
        }

        /**
         * A name with dots stays a single path element in this stub, unlike NeoForge, which splits
         * "a.b" into the path a, b.
         */
        private List<String> path(String name) {
            List<String> full = new ArrayList<>(path);
            full.add(name);
            return List.copyOf(full);
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = null;
            return value;
        }
    }

    /** One value; before the file is loaded {@link #get()} fails, as in NeoForge. */
    public abstract static class ConfigValue<T> implements Supplier<T> {
        final List<String> path;
        final T defaultValue;
        final String comment;
        private final Function<Object, T> reader;
        ModConfigSpec spec;

        ConfigValue(List<String> path, T defaultValue, String comment, Function<Object, T> reader) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.reader = reader;
        }

        public List<String> getPath() { return path; }
        public T getDefault() { return defaultValue; }

        /** The file's value if it is valid, else null. */
        T read(Object raw) { return raw == null ? null : reader.apply(raw); }

        Object write(T value) { return value; }

        Object writeDefault() { return write(defaultValue); }

        @Override
        public T get() {
            if (spec == null || spec.config == null) throw new IllegalStateException("Cannot get config value before config is loaded.");
            T value = read(spec.config.get(path));
            return value != null ? value : defaultValue;
        }

        public void set(T value) { spec.config.set(path, write(value)); }
    }

    public static class BooleanValue extends ConfigValue<Boolean> implements BooleanSupplier {
        BooleanValue(List<String> path, boolean defaultValue, String comment) {
            super(path, defaultValue, comment, raw -> raw instanceof Boolean b ? b : null);
        }

        @Override public boolean getAsBoolean() { return get(); }
    }

    public static class IntValue extends ConfigValue<Integer> implements IntSupplier {
        IntValue(List<String> path, int defaultValue, int min, int max, String comment) {
            super(path, defaultValue, range(comment, min, max), raw -> raw instanceof Number n && n.doubleValue() == n.intValue()
                    && n.intValue() >= min && n.intValue() <= max ? n.intValue() : null);
        }

        @Override public int getAsInt() { return get(); }
    }

    public static class DoubleValue extends ConfigValue<Double> implements DoubleSupplier {
        DoubleValue(List<String> path, double defaultValue, double min, double max, String comment) {
            super(path, defaultValue, range(comment, min, max), raw -> raw instanceof Number n
                    && n.doubleValue() >= min && n.doubleValue() <= max ? n.doubleValue() : null);
        }

        @Override public double getAsDouble() { return get(); }
    }

    public static class EnumValue<E extends Enum<E>> extends ConfigValue<E> {
        EnumValue(List<String> path, E defaultValue, String comment) {
            super(path, defaultValue, comment, raw -> {
                // Only the exact constant name matches in this stub, unlike NeoForge, whose
                // defineEnum ignores case by default.
                for (E e : defaultValue.getDeclaringClass().getEnumConstants()) if (e.name().equals(String.valueOf(raw))) return e;
                return null;
            });
        }

        @Override Object write(E value) { return value.name(); }
    }

    private static String range(String comment, Object min, Object max) {
        String range = "Range: " + min + " ~ " + max;
        return comment == null ? range : comment + "\n" + range;
    }
}
