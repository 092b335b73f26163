// Stand-in for Minecraft: Tag, one NBT value.
package net.minecraft.nbt;

public interface Tag {
    int TAG_STRING = 8;
    int TAG_LIST = 9;
    int TAG_COMPOUND = 10;

    byte m_7060_();

    Tag m_6426_();

    String m_7916_();
}
