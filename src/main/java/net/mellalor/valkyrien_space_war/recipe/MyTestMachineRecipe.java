/*
 * Defines a two-input machine recipe. The serializer builds it either from a JSON object with an
 * "output" object and an "ingredients" array or from a network buffer, and it writes the buffer in
 * the order its reader expects. Matching tests container slot 0 against the first ingredient and
 * slot 1 against the second, and it returns false whenever the level's m_5776_() is true. The
 * single Type and Serializer instances are what the recipe reports and what ModRecipes registers.
 */
package net.mellalor.valkyrien_space_war.recipe;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class MyTestMachineRecipe implements Recipe<SimpleContainer> {
    private final NonNullList<Ingredient> inputItems;
    private final ItemStack output;
    private final ResourceLocation id;

    public MyTestMachineRecipe(NonNullList<Ingredient> inputItems, ItemStack output, ResourceLocation id) {
        this.inputItems=inputItems;
        this.output = output;
        this.id = id;
    }

    /**
     * Needs at least two entries in inputItems; only container slots 0 and 1 are tested, so other
     * slots never affect the match.
     */
    @Override
    public boolean m_5818_(SimpleContainer pContainer, Level pLevel) {
        if(pLevel.m_5776_()) {
            return false;
        }

        return inputItems.get(0).test(pContainer.m_8020_(0)) &&
                inputItems.get(1).test(pContainer.m_8020_(1));
    }

    @Override
    public NonNullList<Ingredient> m_7527_() {
        return inputItems;
    }

    /**
     * Ignores both the container and the registry access; every call returns output.m_41777_(),
     * the same as m_8043_.
     */
    @Override
    public ItemStack m_5874_(SimpleContainer pContainer, RegistryAccess pRegistryAccess) {
        return output.m_41777_();
    }

    /**
     * Accepts any width and height, since the recipe has no grid shape.
     */
    @Override
    public boolean m_8004_(int pWidth, int pHeight) {
        return true;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess pRegistryAccess) {
        return output.m_41777_();
    }

    @Override
    public ResourceLocation m_6423_() {
        return id;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return Serializer.INSTANCE;
    }

    @Override
    public RecipeType<?> m_6671_() {
        return Type.INSTANCE;
    }

    public static class Type implements RecipeType<MyTestMachineRecipe>{
        public static final Type INSTANCE=new Type();
        public static final String ID="my_test_machine";
    }

    public static class Serializer implements RecipeSerializer<MyTestMachineRecipe>{
        public static final Serializer INSTANCE = new Serializer();
        public static final ResourceLocation ID =
                new ResourceLocation("valkyrien_space_war", "my_test_machine");

        /**
         * Fills exactly two slots from the first two entries of "ingredients". An array of three
         * ignores the third, and an array of one makes ingredients.get(1) throw
         * IndexOutOfBoundsException. The slots start as Ingredient.f_43901_, and both are
         * overwritten.
         */
        @Override
        public MyTestMachineRecipe m_6729_(ResourceLocation pRecipeId, JsonObject pSerializedRecipe) {
            ItemStack output=ShapedRecipe.m_151274_(GsonHelper.m_13930_(pSerializedRecipe,"output"));

            JsonArray ingredients=GsonHelper.m_13933_(pSerializedRecipe,"ingredients");
            NonNullList<Ingredient> inputs=NonNullList.m_122780_(2, Ingredient.f_43901_);

            for (int i=0; i<inputs.size();i++){
                inputs.set(i, Ingredient.m_43917_(ingredients.get(i)));
            }
            return new MyTestMachineRecipe(inputs,output,pRecipeId);
        }

        /**
         * Reads an int count, then that many ingredients, then the output stack, in the order
         * m_6178_ writes them; the count is not checked here, while m_5818_ indexes entries 0 and
         * 1.
         */
        @Override
        public @Nullable MyTestMachineRecipe m_8005_(ResourceLocation pRecipeId, FriendlyByteBuf pBuffer) {
            NonNullList<Ingredient> inputs=NonNullList.m_122780_(pBuffer.readInt(), Ingredient.f_43901_);

            for (int i=0; i<inputs.size();i++){
                inputs.set(i,Ingredient.m_43940_(pBuffer));
            }
            ItemStack output=pBuffer.m_130267_();

            return new MyTestMachineRecipe(inputs,output,pRecipeId);
        }

        @Override
        public void m_6178_(FriendlyByteBuf pBuffer, MyTestMachineRecipe pRecipe) {
            pBuffer.writeInt(pRecipe.inputItems.size());

            for (Ingredient ingredient : pRecipe.m_7527_()){
                ingredient.m_43923_(pBuffer);
            }
            // m_8043_ ignores its argument, so null is passed. The stack goes last because m_8005_
            // reads it after the ingredients.
            pBuffer.writeItemStack(pRecipe.m_8043_(null),false);
        }
    }
}
