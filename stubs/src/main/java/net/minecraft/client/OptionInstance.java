// Stand-in for Minecraft: OptionInstance, one game option with its value, allowed values and change listener.
package net.minecraft.client;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

public class OptionInstance<T> {
    private final String caption;
    private final TooltipSupplier<T> tooltip;
    private final CaptionBasedToString<T> toString;
    private final ValueSet<T> values;
    private final T initialValue;
    /**
     * Never called here, as this stub has no setter; Minecraft's set validates the new value and
     * then calls it.
     */
    private final Consumer<T> onValueUpdate;
    private T value;

    public OptionInstance(String caption, TooltipSupplier<T> tooltip, CaptionBasedToString<T> toString,
                          ValueSet<T> values, T initialValue, Consumer<T> onValueUpdate) {
        this.caption = caption;
        this.tooltip = tooltip;
        this.toString = toString;
        this.values = values;
        this.initialValue = initialValue;
        this.onValueUpdate = onValueUpdate;
        this.value = initialValue;
    }

    public static <T> TooltipSupplier<T> m_231498_() {
        return value -> null;
    }

    public T m_231551_() {
        return value;
    }

    @FunctionalInterface
    public interface TooltipSupplier<T> {
        Object apply(T value);
    }

    @FunctionalInterface
    public interface CaptionBasedToString<T> {
        Component toString(Component caption, T value);
    }

    public interface ValueSet<T> {
        Optional<T> validateValue(T value);
    }

    public interface SliderableValueSet<T> extends ValueSet<T> {
        double toSliderValue(T value);

        T fromSliderValue(double slider);
    }

    public enum UnitDouble implements SliderableValueSet<Double> {
        INSTANCE;

        @Override
        public Optional<Double> validateValue(Double value) {
            return value >= 0.0 && value <= 1.0 ? Optional.of(value) : Optional.empty();
        }

        @Override
        public double toSliderValue(Double value) {
            return value;
        }

        @Override
        public Double fromSliderValue(double slider) {
            return slider;
        }

        public <R> SliderableValueSet<R> m_231750_(Function<Double, R> to, Function<R, Double> from) {
            UnitDouble base = this;
            return new SliderableValueSet<>() {
                @Override
                public Optional<R> validateValue(R value) {
                    return base.validateValue(from.apply(value)).map(to);
                }

                @Override
                public double toSliderValue(R value) {
                    return base.toSliderValue(from.apply(value));
                }

                @Override
                public R fromSliderValue(double slider) {
                    return to.apply(base.fromSliderValue(slider));
                }
            };
        }
    }

    public record IntRange(int minInclusive, int maxInclusive) implements SliderableValueSet<Integer> {
        @Override
        public Optional<Integer> validateValue(Integer value) {
            return value >= minInclusive && value <= maxInclusive ? Optional.of(value) : Optional.empty();
        }

        @Override
        public double toSliderValue(Integer value) {
            return (value - minInclusive) / (double) (maxInclusive - minInclusive);
        }

        @Override
        public Integer fromSliderValue(double slider) {
            return (int) Math.round(minInclusive + slider * (maxInclusive - minInclusive));
        }
    }
}
