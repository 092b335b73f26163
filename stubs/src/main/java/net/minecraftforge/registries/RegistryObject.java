// Stand-in for Forge: RegistryObject.
package net.minecraftforge.registries;

public class RegistryObject {
}
