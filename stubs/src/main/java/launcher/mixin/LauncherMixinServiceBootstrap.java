// Stand-in host launcher, mixin part: tells Mixin which service to use (META-INF/services); nothing to set up.
package launcher.mixin;

import org.spongepowered.asm.service.IMixinServiceBootstrap;

public class LauncherMixinServiceBootstrap implements IMixinServiceBootstrap {
    @Override
    public String getName() {
        return "Launcher";
    }

    @Override
    public String getServiceClassName() {
        return LauncherMixinService.class.getName();
    }

    @Override
    public void bootstrap() {
    }
}
