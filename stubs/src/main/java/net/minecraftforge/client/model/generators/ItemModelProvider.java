// Stand-in for Forge: ItemModelProvider.
package net.minecraftforge.client.model.generators;

public class ItemModelProvider {
}
