/*
 * Writes item model files: the spawn egg takes the vanilla spawn egg template as its parent and
 * sets no texture of its own, while simpleItem makes a flat item/generated model whose texture
 * name matches the item's id.
 */
package net.mellalor.valkyrien_space_war.datagen;

import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.client.model.generators.ItemModelBuilder;
import net.minecraftforge.client.model.generators.ItemModelProvider;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.registries.RegistryObject;
import net.mellalor.valkyrien_space_war.item.ModItems;

public class ModItemModelProvider extends ItemModelProvider {

    public ModItemModelProvider(PackOutput output, ExistingFileHelper existingFileHelper){
        super(output, "valkyrien_space_war", existingFileHelper);
    }

    @Override
    protected void registerModels() {
        this.withExistingParent(ModItems.ALIEN_SPAWN_EGG.getId().m_135815_(),mcLoc("item/template_spawn_egg"));
        simpleItem(ModItems.WRENCH);
    }

    /**
     * Both the model name and the texture path come from m_135815_ on the item's id, so an item
     * whose value there is wrench needs a texture at valkyrien_space_war:item/wrench.
     */
    private <T extends Item> ItemModelBuilder simpleItem(RegistryObject<T> item){
        return this.withExistingParent(item.getId().m_135815_(), new ResourceLocation("item/generated"))
                .texture("layer0", new ResourceLocation("valkyrien_space_war","item/" + item.getId().m_135815_()));
    }


}
