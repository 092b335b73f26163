// Stand-in for Minecraft: Ingredient, a test for item stacks by item or item tag.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient f_43901_ = new Ingredient(List.of(), List.of());

    private final List<Item> items;
    private final List<ResourceLocation> tags;

    private Ingredient(List<Item> items, List<ResourceLocation> tags) {
        this.items = items;
        this.tags = tags;
    }

    @Override
    public boolean test(ItemStack stack) {
        if (stack == null) return false;
        if (items.isEmpty() && tags.isEmpty()) return stack.m_41619_();
        if (stack.m_41619_()) return false;
        if (items.contains(stack.m_41720_())) return true;
        for (ResourceLocation tag : tags) {
            if (stack.m_204117_(ItemTags.create(tag))) return true;
        }
        return false;
    }

    /** An object {"item": id} or {"tag": id}, or an array of such objects. */
    public static Ingredient m_43917_(JsonElement json) {
        // A "type" key naming a Forge custom ingredient is not read here; Forge builds such
        // ingredients through their registered serializer.
        if (json == null || json.isJsonNull()) throw new JsonSyntaxException("Item cannot be null");
        List<Item> items = new ArrayList<>();
        List<ResourceLocation> tags = new ArrayList<>();
        if (json.isJsonArray()) {
            for (JsonElement e : json.getAsJsonArray()) readValue(e, items, tags);
        } else {
            readValue(json, items, tags);
        }
        return new Ingredient(items, tags);
    }

    private static void readValue(JsonElement e, List<Item> items, List<ResourceLocation> tags) {
        if (!e.isJsonObject()) throw new JsonSyntaxException("Expected item to be object or array of objects");
        JsonObject o = e.getAsJsonObject();
        if (o.has("item") && o.has("tag")) throw new JsonSyntaxException("An ingredient entry is either a tag or an item, not both");
        if (o.has("item")) {
            String id = o.get("item").getAsString();
            Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
            if (item == null) throw new JsonSyntaxException("Unknown item '" + id + "'");
            items.add(item);
        } else if (o.has("tag")) {
            tags.add(new ResourceLocation(o.get("tag").getAsString()));
        } else {
            throw new JsonSyntaxException("An ingredient entry needs either a tag or an item");
        }
    }

    /** The item ids, then the tags (#id). */
    @Override
    public String toString() {
        List<String> names = new ArrayList<>();
        items.forEach(item -> names.add(String.valueOf(ForgeRegistries.ITEMS.getKey(item))));
        tags.forEach(tag -> names.add("#" + tag));
        return names.toString();
    }

    /** Item ids, then tag ids. */
    public void m_43923_(FriendlyByteBuf buf) {
        // Tags travel as their ids and are resolved on the reading side; Minecraft writes the
        // ingredient's matching item stacks with tags already expanded.
        buf.m_130130_(items.size());
        for (Item item : items) buf.m_130070_(String.valueOf(ForgeRegistries.ITEMS.getKey(item)));
        buf.m_130130_(tags.size());
        for (ResourceLocation tag : tags) buf.m_130070_(tag.toString());
    }

    public static Ingredient m_43940_(FriendlyByteBuf buf) {
        List<Item> items = new ArrayList<>();
        for (int i = buf.m_130242_(); i > 0; i--) {
            Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(buf.m_130277_()));
            if (item != null) items.add(item);
        }
        List<ResourceLocation> tags = new ArrayList<>();
        for (int i = buf.m_130242_(); i > 0; i--) {
            tags.add(new ResourceLocation(buf.m_130277_()));
        }
        return items.isEmpty() && tags.isEmpty() ? f_43901_ : new Ingredient(items, tags);
    }
}
