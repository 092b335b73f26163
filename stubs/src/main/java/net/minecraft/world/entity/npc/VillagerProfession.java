// Stand-in for Minecraft: VillagerProfession.
package net.minecraft.world.entity.npc;

public class VillagerProfession {
}
