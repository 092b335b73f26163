// Stand-in for Minecraft: LongTag, one long value.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class LongTag extends NumericTag {
    private final long data;

    LongTag(long data) {
        this.data = data;
    }

    @Override
    public byte m_7060_() {
        return 4;
    }

    @Override
    public LongTag m_6426_() {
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
        out.writeLong(data);
    }

    static LongTag read(DataInput in) throws IOException {
        return new LongTag(in.readLong());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LongTag other && Long.compare(data, other.data) == 0;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(data);
    }
}
