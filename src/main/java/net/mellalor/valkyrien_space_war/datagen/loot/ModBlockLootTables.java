/*
 * Builds block loot tables in which each listed block drops one copy of itself, and reports every
 * entry of the mod's block register as a block this provider covers. The base class matches the
 * blocks from getKnownBlocks against the tables made in m_245660_, so a block added to
 * ModBlocks.BLOCKS should get a matching line there.
 */
package net.mellalor.valkyrien_space_war.datagen.loot;

import java.util.Set;

import net.minecraft.data.loot.BlockLootSubProvider;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.RegistryObject;
import net.mellalor.valkyrien_space_war.block.ModBlocks;

public class ModBlockLootTables extends BlockLootSubProvider {

    public ModBlockLootTables() {
        super(Set.of(), FeatureFlags.f_244280_.m_247355_());
    }
    @Override
    protected void m_245660_() {
        // every block drops itself
        this.m_245724_(ModBlocks.MY_TEST_MACHINE.get());
        this.m_245724_(ModBlocks.RECORD_MANAGER.get());
        this.m_245724_(ModBlocks.SERVO_MOTOR.get());
        this.m_245724_(ModBlocks.SERVO_CYLINDER.get());
        this.m_245724_(ModBlocks.TWO_AXIS_SERVO_MOTOR.get());
        this.m_245724_(ModBlocks.THREE_AXIS_SERVO_MOTOR.get());
        this.m_245724_(ModBlocks.SERVO_ALMIGHTY.get());
        this.m_245724_(ModBlocks.CREATIVE_FLIGHT_CONTROL_COMPUTER.get());
        this.m_245724_(ModBlocks.BASIC_FLIGHT_CONTROL_COMPUTER.get());
        this.m_245724_(ModBlocks.CREATIVE_MODE_RADAR.get());
        this.m_245724_(ModBlocks.BASIC_GAUSS_CANNON.get());
        this.m_245724_(ModBlocks.BASIC_ENERGY_TURRET.get());
        this.m_245724_(ModBlocks.LUV_ENERGY_TURRET.get());
        this.m_245724_(ModBlocks.MACHINE_GUN_TURRET.get());
        this.m_245724_(ModBlocks.SMALL_VECTOR_THRUSTER.get());
        this.m_245724_(ModBlocks.NORMAL_VECTOR_THRUSTER.get());
        this.m_245724_(ModBlocks.LARGE_VECTOR_THRUSTER.get());
        this.m_245724_(ModBlocks.NORMAL_THRUSTER.get());
        this.m_245724_(ModBlocks.FAKE_THRUSTER.get());
        this.m_245724_(ModBlocks.SHIP_CONTROL_SEAT_1.get());
        this.m_245724_(ModBlocks.LARGE_HORIZONTAL_MONITOR.get());
        this.m_245724_(ModBlocks.FULL_SIZE_MONITOR.get());
        this.m_245724_(ModBlocks.SMALL_MONITOR.get());
        this.m_245724_(ModBlocks.RS_CHANNEL_SENDER.get());
        this.m_245724_(ModBlocks.RS_CHANNEL_RECEIVER.get());
        // SHIP_ASSEMBLER gets a drop here although ModBlockTagGenerator puts it in neither of its
        // tags.
        this.m_245724_(ModBlocks.SHIP_ASSEMBLER.get());
    }

    @Override
    protected Iterable<Block> getKnownBlocks() {
        // Each call streams the register's entries and resolves every RegistryObject, then returns
        // an Iterable backed by that one stream, so the result can be iterated only once per call.
        return ModBlocks.BLOCKS.getEntries().stream().map(RegistryObject::get)::iterator;
    }
}
