/*
 * Exposes the server's shadowed level storage access to other code, which gets it by casting a
 * MinecraftServer to IMinecraftServerDuck.
 */
package net.mellalor.valkyrien_space_war.mixin;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.mellalor.valkyrien_space_war.mixinducks.IMinecraftServerDuck;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(MinecraftServer.class)
public class MixinMinecraftServer implements IMinecraftServerDuck {
    @Shadow
    @Final
    protected LevelStorageSource.LevelStorageAccess f_129744_;

    /**
     * Returns the server's own instance, not a copy.
     */
    @Override
    public LevelStorageSource.LevelStorageAccess getStorageSource() {
        return f_129744_;
    }
}
