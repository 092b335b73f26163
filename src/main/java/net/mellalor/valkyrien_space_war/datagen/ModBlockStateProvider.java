/*
 * Generates block state and block-item model data for seven of the mod's blocks, each pointed at
 * an existing hand-made block model under the valkyrien_space_war namespace; blocks not listed
 * here get nothing from this provider.
 */
package net.mellalor.valkyrien_space_war.datagen;

import net.minecraft.data.PackOutput;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.client.model.generators.BlockStateProvider;
import net.minecraftforge.client.model.generators.ModelFile;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.mellalor.valkyrien_space_war.block.ModBlocks;

public class ModBlockStateProvider extends BlockStateProvider {
    public ModBlockStateProvider(PackOutput output, ExistingFileHelper exFileHelper) {
        super(output, "valkyrien_space_war", exFileHelper);
    }

    @Override
    protected void registerStatesAndModels() {
         // UncheckedModelFile skips the existence check, so a path such as block/my_test_machine
         // is not verified here and must match a model file by hand; simpleBlockWithItem uses that
         // one model for every state of the block and as the parent of its item model.
         this.simpleBlockWithItem(ModBlocks.MY_TEST_MACHINE.get(),new ModelFile.UncheckedModelFile(this.modLoc("block/my_test_machine")));
         this.simpleBlockWithItem(ModBlocks.CREATIVE_FLIGHT_CONTROL_COMPUTER.get(),new ModelFile.UncheckedModelFile(this.modLoc("block/creative_flight_control_computer")));

         this.simpleBlockWithItem(ModBlocks.BASIC_FLIGHT_CONTROL_COMPUTER.get(),new ModelFile.UncheckedModelFile(this.modLoc("block/basic_flight_control_computer")));
        this.simpleBlockWithItem(ModBlocks.LARGE_HORIZONTAL_MONITOR.get(),new ModelFile.UncheckedModelFile(this.modLoc("block/large_horizontal_monitor")));
        this.simpleBlockWithItem(ModBlocks.FULL_SIZE_MONITOR.get(),new ModelFile.UncheckedModelFile(this.modLoc("block/full_size_monitor")));
        this.simpleBlockWithItem(ModBlocks.SMALL_MONITOR.get(),new ModelFile.UncheckedModelFile(this.modLoc("block/small_monitor")));
        this.simpleBlockWithItem(ModBlocks.BASIC_GAUSS_CANNON.get(),new ModelFile.UncheckedModelFile(this.modLoc("block/basic_gauss_cannon")));

    }
}
