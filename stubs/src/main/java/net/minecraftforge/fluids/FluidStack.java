// Stand-in for Forge: FluidStack, an amount (mB) of one fluid.
package net.minecraftforge.fluids;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.registries.ForgeRegistries;

public class FluidStack {
    /** No fluid; its getFluid() is null. */
    public static final FluidStack EMPTY = new FluidStack((Fluid) null, 0);

    private final Fluid fluid;
    private int amount;

    public FluidStack(Fluid fluid, int amount) {
        this.fluid = fluid;
        this.amount = amount;
    }

    public FluidStack(FluidStack stack, int amount) {
        this(stack.fluid, amount);
    }

    /**
     * For an empty stack this can return a real fluid or null, where Forge returns Fluids.EMPTY
     * for any empty stack.
     */
    public Fluid getFluid() {
        return fluid;
    }

    public int getAmount() {
        return isEmpty() ? 0 : amount;
    }

    public void setAmount(int amount) {
        if (this == EMPTY) {
            throw new IllegalStateException("Can't modify the empty stack.");
        }
        this.amount = amount;
    }

    public void grow(int amount) {
        setAmount(this.amount + amount);
    }

    public void shrink(int amount) {
        setAmount(this.amount - amount);
    }

    public boolean isEmpty() {
        return fluid == null || amount <= 0;
    }

    /**
     * Two empty stacks never match here, and no tag is compared because this stub keeps none;
     * Forge compares fluid and tag, so two empty stacks match there.
     */
    public boolean isFluidEqual(FluidStack other) {
        return !isEmpty() && !other.isEmpty() && fluid == other.fluid;
    }

    /** The translated name of the fluid, keyed "fluid_type.<namespace>.<path>". */
    public Component getDisplayName() {
        if (isEmpty()) {
            return Component.m_237115_("fluid_type.minecraft.empty");
        }
        ResourceLocation key = ForgeRegistries.FLUIDS.getKey(fluid);
        String id = key == null ? "unregistered" : key.toString().replace(':', '.');
        return Component.m_237115_("fluid_type." + id);
    }

    public CompoundTag writeToNBT(CompoundTag nbt) {
        ResourceLocation key = isEmpty() ? null : ForgeRegistries.FLUIDS.getKey(fluid);
        nbt.m_128359_("FluidName", key == null ? "minecraft:empty" : key.toString());
        nbt.m_128405_("Amount", getAmount());
        return nbt;
    }

    public static FluidStack loadFluidStackFromNBT(CompoundTag nbt) {
        if (nbt == null || !nbt.m_128441_("FluidName")) {
            return EMPTY;
        }
        Fluid fluid = ForgeRegistries.FLUIDS.getValue(new ResourceLocation(nbt.m_128461_("FluidName")));
        if (fluid == null) {
            return EMPTY;
        }
        FluidStack stack = new FluidStack(fluid, nbt.m_128451_("Amount"));
        return stack.isEmpty() ? EMPTY : stack;
    }
}
