// Stand-in for Minecraft: NbtUtils, block positions and block states as compound tags.
package net.minecraft.nbt;

import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderGetter;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.registries.ForgeRegistries;

public class NbtUtils {
    public static CompoundTag m_129224_(BlockPos pos) {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("X", pos.m_123341_());
        tag.m_128405_("Y", pos.m_123342_());
        tag.m_128405_("Z", pos.m_123343_());
        return tag;
    }

    public static BlockPos m_129239_(CompoundTag tag) {
        return new BlockPos(tag.m_128451_("X"), tag.m_128451_("Y"), tag.m_128451_("Z"));
    }

    /** "Name" is the block's registry id, "Properties" maps each property name to its value name. */
    public static CompoundTag m_129202_(BlockState state) {
        CompoundTag tag = new CompoundTag();
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        tag.m_128359_("Name", String.valueOf(id));
        Map<Property<?>, Comparable<?>> values = state.m_61148_();
        if (!values.isEmpty()) {
            CompoundTag props = new CompoundTag();
            values.forEach((property, value) -> props.m_128359_(property.m_61708_(), valueName(property, value)));
            tag.m_128365_("Properties", props);
        }
        return tag;
    }

    /** Blocks are looked up by id in the block registry; an unknown id gives air. */
    public static BlockState m_247651_(HolderGetter<Block> blocks, CompoundTag tag) {
        if (!tag.m_128425_("Name", Tag.TAG_STRING)) return Blocks.f_50016_.m_49966_();
        // The given HolderGetter is ignored and the Forge block registry is used; Minecraft
        // resolves the block through the getter.
        Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(tag.m_128461_("Name")));
        if (block == null) return Blocks.f_50016_.m_49966_();
        BlockState state = block.m_49966_();
        if (tag.m_128425_("Properties", Tag.TAG_COMPOUND)) {
            CompoundTag props = tag.m_128469_("Properties");
            for (Property<?> property : state.m_61148_().keySet()) {
                if (props.m_128425_(property.m_61708_(), Tag.TAG_STRING)) {
                    state = withValue(state, property, props.m_128461_(property.m_61708_()));
                }
            }
        }
        return state;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String valueName(Property<T> property, Comparable<?> value) {
        return property.m_6940_((T) value);
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> property, String name) {
        Optional<T> value = property.m_6215_(name);
        return value.isPresent() ? state.m_61124_(property, value.get()) : state;
    }
}
