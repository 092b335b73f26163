// Stand-in for Minecraft: ShortTag, one short value.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class ShortTag extends NumericTag {
    private final short data;

    ShortTag(short data) {
        this.data = data;
    }

    @Override
    public byte m_7060_() {
        return 2;
    }

    @Override
    public ShortTag m_6426_() {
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
        out.writeShort(data);
    }

    static ShortTag read(DataInput in) throws IOException {
        return new ShortTag(in.readShort());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ShortTag other && Short.compare(data, other.data) == 0;
    }

    @Override
    public int hashCode() {
        return Short.hashCode(data);
    }
}
