/*
 * Registers the my_test_machine recipe serializer and recipe type through Forge deferred registers
 * in the valkyrien_space_war namespace. register attaches both registers to the event bus, and
 * only after that do the two RegistryObjects hold their entries.
 */
package net.mellalor.valkyrien_space_war.recipe;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModRecipes {
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "valkyrien_space_war");
    public static final DeferredRegister<RecipeType<?>> TYPES =
            DeferredRegister.create(ForgeRegistries.RECIPE_TYPES, "valkyrien_space_war");


    /**
     * Supplies the shared Serializer.INSTANCE rather than a new object, so the registered
     * serializer is the same one m_7707_ returns.
     */
    public static final RegistryObject<RecipeSerializer<MyTestMachineRecipe>> MY_TEST_MACHINE_SERIALIZER =
            SERIALIZERS.register("my_test_machine", () -> MyTestMachineRecipe.Serializer.INSTANCE);

    /**
     * The shared Type.INSTANCE, the same object m_6671_ returns, under the serializer's name.
     */
    public static final RegistryObject<RecipeType<MyTestMachineRecipe>> MY_TEST_MACHINE_TYPE =
            TYPES.register(MyTestMachineRecipe.Type.ID, () -> MyTestMachineRecipe.Type.INSTANCE);

    /**
     * Both registers go on the same bus; without this call neither the serializer nor the type is
     * added to its registry.
     */
    public static void register(IEventBus eventBus) {
        SERIALIZERS.register(eventBus);
        TYPES.register(eventBus);
    }
}
