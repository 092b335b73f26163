/*
 * Assigns the mod's blocks to two vanilla block tags during data generation, writing the tag files
 * under the valkyrien_space_war namespace. The constructor hands the lookup future straight to
 * BlockTagsProvider, and m_6577_ fills both tags from hand-written lists of blocks held in
 * ModBlocks. A block added to ModBlocks gets a tag only if it is also added to these lists.
 */
package net.mellalor.valkyrien_space_war.datagen;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.data.BlockTagsProvider;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.mellalor.valkyrien_space_war.block.ModBlocks;

import org.jetbrains.annotations.Nullable;

/**
 * The second list repeats the first except for RS_CHANNEL_SENDER and RS_CHANNEL_RECEIVER, which
 * get only the first tag; nothing derives one list from the other, so a new block must be added to
 * each list it belongs in. SHIP_ASSEMBLER, which ModBlockLootTables gives a drop, is in neither
 * list.
 */
public class ModBlockTagGenerator extends BlockTagsProvider {
    /**
     * existingFileHelper may be null, as its annotation allows; it is forwarded unchanged together
     * with the fixed namespace.
     */
    public ModBlockTagGenerator(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider, @Nullable ExistingFileHelper existingFileHelper) {
        super(output, lookupProvider, "valkyrien_space_war", existingFileHelper);
    }

    /**
     * The lookup passed in goes unused; each list calls get() on live registry objects, so the
     * ModBlocks entries must already be registered when this runs.
     */
    @Override
    protected void m_6577_(HolderLookup.Provider pProvider) {
        // blocks mineable with a pickaxe
        this.m_206424_(BlockTags.f_144282_)
                .m_255179_(
                        ModBlocks.MY_TEST_MACHINE.get(),
                        ModBlocks.RECORD_MANAGER.get(),
                        ModBlocks.SERVO_MOTOR.get(),
                        ModBlocks.SERVO_CYLINDER.get(),
                        ModBlocks.TWO_AXIS_SERVO_MOTOR.get(),
                        ModBlocks.THREE_AXIS_SERVO_MOTOR.get(),
                        ModBlocks.SERVO_ALMIGHTY.get(),
                        ModBlocks.CREATIVE_FLIGHT_CONTROL_COMPUTER.get(),
                        ModBlocks.BASIC_FLIGHT_CONTROL_COMPUTER.get(),
                        ModBlocks.CREATIVE_MODE_RADAR.get(),
                        ModBlocks.BASIC_GAUSS_CANNON.get(),
                        ModBlocks.BASIC_ENERGY_TURRET.get(),
                        ModBlocks.LUV_ENERGY_TURRET.get(),
                        ModBlocks.MACHINE_GUN_TURRET.get(),
                        ModBlocks.SMALL_VECTOR_THRUSTER.get(),
                        ModBlocks.NORMAL_VECTOR_THRUSTER.get(),
                        ModBlocks.LARGE_VECTOR_THRUSTER.get(),
                        ModBlocks.NORMAL_THRUSTER.get(),
                        ModBlocks.FAKE_THRUSTER.get(),
                        ModBlocks.SHIP_CONTROL_SEAT_1.get(),
                        ModBlocks.LARGE_HORIZONTAL_MONITOR.get(),
                        ModBlocks.FULL_SIZE_MONITOR.get(),
                        ModBlocks.SMALL_MONITOR.get(),
                        ModBlocks.RS_CHANNEL_SENDER.get(),
                        ModBlocks.RS_CHANNEL_RECEIVER.get()
                );
        // blocks that need at least an iron tool to drop
        this.m_206424_(BlockTags.f_144285_)
                .m_255179_(
                        ModBlocks.MY_TEST_MACHINE.get(),
                        ModBlocks.RECORD_MANAGER.get(),
                        ModBlocks.SERVO_MOTOR.get(),
                        ModBlocks.SERVO_CYLINDER.get(),
                        ModBlocks.TWO_AXIS_SERVO_MOTOR.get(),
                        ModBlocks.THREE_AXIS_SERVO_MOTOR.get(),
                        ModBlocks.SERVO_ALMIGHTY.get(),
                        ModBlocks.CREATIVE_FLIGHT_CONTROL_COMPUTER.get(),
                        ModBlocks.BASIC_FLIGHT_CONTROL_COMPUTER.get(),
                        ModBlocks.CREATIVE_MODE_RADAR.get(),
                        ModBlocks.BASIC_GAUSS_CANNON.get(),
                        ModBlocks.BASIC_ENERGY_TURRET.get(),
                        ModBlocks.LUV_ENERGY_TURRET.get(),
                        ModBlocks.MACHINE_GUN_TURRET.get(),
                        ModBlocks.SMALL_VECTOR_THRUSTER.get(),
                        ModBlocks.NORMAL_VECTOR_THRUSTER.get(),
                        ModBlocks.LARGE_VECTOR_THRUSTER.get(),
                        ModBlocks.NORMAL_THRUSTER.get(),
                        ModBlocks.FAKE_THRUSTER.get(),
                        ModBlocks.SHIP_CONTROL_SEAT_1.get(),
                        ModBlocks.LARGE_HORIZONTAL_MONITOR.get(),
                        ModBlocks.FULL_SIZE_MONITOR.get(),
                        ModBlocks.SMALL_MONITOR.get()
                );
    }
}
