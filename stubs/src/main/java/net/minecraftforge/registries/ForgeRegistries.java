// Stand-in for Forge: ForgeRegistries, the game registries the mod registers into and looks up.
package net.minecraftforge.registries;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.Fluid;

public class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = make("block");
    public static final IForgeRegistry<Fluid> FLUIDS = make("fluid");
    public static final IForgeRegistry<Item> ITEMS = make("item");
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = make("sound_event");
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = make("entity_type");
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = make("block_entity_type");
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = make("particle_type");
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = make("menu");
    public static final IForgeRegistry<RecipeType<?>> RECIPE_TYPES = make("recipe_type");
    public static final IForgeRegistry<RecipeSerializer<?>> RECIPE_SERIALIZERS = make("recipe_serializer");
    public static final IForgeRegistry<PoiType> POI_TYPES = make("point_of_interest_type");
    public static final IForgeRegistry<VillagerProfession> VILLAGER_PROFESSIONS = make("villager_profession");

    /**
     * Each registry starts empty and holds only what the mod registers, whereas Forge's registries
     * also hold every vanilla entry, such as minecraft:stone in BLOCKS.
     */
    private static <V> IForgeRegistry<V> make(String name) {
        return ForgeRegistry.forKey(new ResourceLocation("minecraft", name));
    }
}
