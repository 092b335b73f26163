// Stand-in for Minecraft: IntTag, one int value.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class IntTag extends NumericTag {
    private final int data;

    IntTag(int data) {
        this.data = data;
    }

    @Override
    public byte m_7060_() {
        return 3;
    }

    @Override
    public IntTag m_6426_() {
        return this;
    }

    @Override
    public String m_7916_() {
        return String.valueOf(data);
    }

    @Override
    Number number() {
        return data;
    }

    void write(DataOutput out) throws IOException {
        out.writeInt(data);
    }

    static IntTag read(DataInput in) throws IOException {
        return new IntTag(in.readInt());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IntTag other && Integer.compare(data, other.data) == 0;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(data);
    }
}
