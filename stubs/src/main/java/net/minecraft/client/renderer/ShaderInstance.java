// Stand-in for Minecraft: ShaderInstance. Holds its name; no program is compiled.
package net.minecraft.client.renderer;

public class ShaderInstance {
    private final String name;

    public ShaderInstance(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "ShaderInstance[" + name + "]";
    }
}
