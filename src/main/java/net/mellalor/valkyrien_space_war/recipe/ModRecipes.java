package net.mellalor.valkyrien_space_war.recipe;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModRecipes {
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "valkyrien_space_war");


    /**
     * The supplier hands back the shared Serializer.INSTANCE, the same object m_7707_ returns.
     */
    public static final RegistryObject<RecipeSerializer<MyTestMachineRecipe>> MY_TEST_MACHINE_SERIALIZER =
            SERIALIZERS.register("my_test_machine", () -> MyTestMachineRecipe.Serializer.INSTANCE);

    /**
     * Must be called with the mod event bus; until then SERIALIZERS creates no entries and
     * MY_TEST_MACHINE_SERIALIZER has nothing to resolve.
     */
    public static void register(IEventBus eventBus) {
        SERIALIZERS.register(eventBus);
    }
}
