// Stand-in for Minecraft: ByteTag, one byte value.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class ByteTag extends NumericTag {
    private final byte data;

    ByteTag(byte data) {
        this.data = data;
    }

    @Override
    public byte m_7060_() {
        return 1;
    }

    @Override
    public ByteTag m_6426_() {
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
        out.writeByte(data);
    }

    static ByteTag read(DataInput in) throws IOException {
        return new ByteTag(in.readByte());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ByteTag other && Byte.compare(data, other.data) == 0;
    }

    @Override
    public int hashCode() {
        return Byte.hashCode(data);
    }
}
