// Stand-in for Minecraft: TagsProvider, a data generator that writes tag files.
package net.minecraft.data.tags;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

import javax.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraftforge.common.data.ExistingFileHelper;

public abstract class TagsProvider<T> implements DataProvider {
    private final PackOutput output;
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final CompletableFuture<HolderLookup.Provider> lookupProvider;
    private final String modId;
    @Nullable
    private final ExistingFileHelper existingFileHelper;
    private final Map<TagKey<T>, List<ResourceLocation>> builders = new LinkedHashMap<>();
    private final CompletableFuture<TagLookup<T>> contentsDone = new CompletableFuture<>();

    protected TagsProvider(PackOutput output, ResourceKey<? extends Registry<T>> registryKey, CompletableFuture<HolderLookup.Provider> lookupProvider, String modId, @Nullable ExistingFileHelper existingFileHelper) {
        this.output = output;
        this.registryKey = registryKey;
        this.lookupProvider = lookupProvider;
        this.modId = modId;
        // The helper is only stored; Forge's provider uses it to check referenced tags and to
        // record the files it generates.
        this.existingFileHelper = existingFileHelper;
    }

    protected abstract void m_6577_(HolderLookup.Provider provider);

    protected TagAppender<T> m_206424_(TagKey<T> tag) {
        return new TagAppender<>(builders.computeIfAbsent(tag, k -> new ArrayList<>()));
    }

    /** The collected tags, once this provider has run. */
    public CompletableFuture<TagLookup<T>> m_274426_() {
        return contentsDone;
    }

    /** Writes data/<namespace>/tags/<registry>s/<path>.json for each tag, entries as ids. */
    @Override
    public CompletableFuture<?> m_213708_(CachedOutput cache) {
        return lookupProvider.thenCompose(provider -> {
            builders.clear();
            m_6577_(provider);
            contentsDone.complete(tag -> Optional.ofNullable(builders.get(tag)).map(List::copyOf));
            String folder = "tags/" + registryKey.m_135782_().m_135815_() + "s";
            List<CompletableFuture<?>> writes = new ArrayList<>();
            // Entries are written unchecked; Minecraft's provider first fails the run when any
            // entry refers to an id the registry lacks.
            builders.forEach((tag, entries) -> {
                JsonArray values = new JsonArray();
                entries.forEach(id -> values.add(id.toString()));
                JsonObject json = new JsonObject();
                json.add("values", values);
                ResourceLocation id = tag.m_203449_();
                writes.add(DataProvider.m_253162_(cache, json, output.m_245114_().resolve("data").resolve(id.m_135827_())
                        .resolve(folder).resolve(id.m_135815_() + ".json")));
            });
            return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
        });
    }

    @Override
    public String m_6055_() {
        return "Tags for " + registryKey.m_135782_() + " mod id " + modId;
    }

    /**
     * This appender has no adding methods, unlike Minecraft's, which has add, addTag and optional
     * forms.
     */
    public static class TagAppender<T> {
        protected final List<ResourceLocation> entries;

        protected TagAppender(List<ResourceLocation> entries) {
            this.entries = entries;
        }
    }

    /** What a finished provider holds for a tag: its entry ids. */
    public interface TagLookup<T> extends Function<TagKey<T>, Optional<List<ResourceLocation>>> {
    }
}
