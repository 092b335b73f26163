// Stand-in for DataFixerUpper: RecordCodecBuilder, a codec for a record built from its fields and constructor.
package com.mojang.serialization.codecs;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

/**
 * Records become Gson JsonObjects keyed by field name, and only one-, two- and six-field groups
 * exist, where the library offers every arity up to sixteen.
 */
public final class RecordCodecBuilder<O, F> {
    private final List<Field<O, ?>> fields;
    private final Function<JsonObject, F> decoder;

    private RecordCodecBuilder(List<Field<O, ?>> fields, Function<JsonObject, F> decoder) {
        this.fields = fields;
        this.decoder = decoder;
    }

    public static <O, F> RecordCodecBuilder<O, F> field(String name, Codec<F> codec, Function<O, F> getter) {
        return new RecordCodecBuilder<>(List.of(new Field<>(name, codec, getter)), json -> {
            // A missing key throws here, where the library's decode returns an error DataResult.
            if (!json.has(name)) throw new IllegalArgumentException("No key " + name + " in " + json);
            return codec.decode(json.get(name));
        });
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> record = builder.apply(new Instance<>());
        return new Codec<>() {
            @Override
            public JsonElement encode(O value) {
                JsonObject json = new JsonObject();
                for (Field<O, ?> field : record.fields) json.add(field.name, field.encode(value));
                return json;
            }

            @Override
            public O decode(JsonElement json) {
                return record.decoder.apply(json.getAsJsonObject());
            }
        };
    }

    @SafeVarargs
    private static <O> List<Field<O, ?>> all(RecordCodecBuilder<O, ?>... builders) {
        List<Field<O, ?>> fields = new ArrayList<>();
        for (RecordCodecBuilder<O, ?> b : builders) fields.addAll(b.fields);
        return fields;
    }

    private record Field<O, A>(String name, Codec<A> codec, Function<O, A> getter) {
        JsonElement encode(O value) {
            return codec.encode(getter.apply(value));
        }
    }

    public static final class Instance<O> {
        public <T1> P1<O, T1> group(RecordCodecBuilder<O, T1> t1) {
            return new P1<>(t1);
        }

        public <T1, T2> P2<O, T1, T2> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2) {
            return new P2<>(t1, t2);
        }

        public <T1, T2, T3, T4, T5, T6> P6<O, T1, T2, T3, T4, T5, T6> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2,
                RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5, RecordCodecBuilder<O, T6> t6) {
            return new P6<>(t1, t2, t3, t4, t5, t6);
        }
    }

    public record P1<O, T1>(RecordCodecBuilder<O, T1> t1) {
        /**
         * The Instance argument is ignored: decoding applies each field's decoder straight to the
         * JSON and calls the function.
         */
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function<T1, O> function) {
            return new RecordCodecBuilder<>(all(t1), json -> function.apply(t1.decoder.apply(json)));
        }
    }

    public record P2<O, T1, T2>(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2) {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, BiFunction<T1, T2, O> function) {
            return new RecordCodecBuilder<>(all(t1, t2), json -> function.apply(t1.decoder.apply(json), t2.decoder.apply(json)));
        }
    }

    public record P6<O, T1, T2, T3, T4, T5, T6>(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3,
            RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5, RecordCodecBuilder<O, T6> t6) {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function6<T1, T2, T3, T4, T5, T6, O> function) {
            return new RecordCodecBuilder<>(all(t1, t2, t3, t4, t5, t6), json -> function.apply(t1.decoder.apply(json),
                    t2.decoder.apply(json), t3.decoder.apply(json), t4.decoder.apply(json), t5.decoder.apply(json), t6.decoder.apply(json)));
        }
    }

    @FunctionalInterface
    public interface Function6<T1, T2, T3, T4, T5, T6, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6);
    }
}
