// Stand-in for Forge: ItemModelBuilder.
package net.minecraftforge.client.model.generators;

public class ItemModelBuilder {
}
