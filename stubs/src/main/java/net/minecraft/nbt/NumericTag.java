// Stand-in for Minecraft: NumericTag, one number value (byte 1, short 2, int 3, long 4, float 5, double 6).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NumericTag implements Tag {
    private final byte type;
    private final Number data;

    NumericTag(byte type, Number data) {
        this.type = type;
        this.data = data;
    }

    @Override
    public byte m_7060_() {
        return type;
    }

    @Override
    public NumericTag m_6426_() {
        return this;
    }

    @Override
    public String m_7916_() {
        // Gives plain number text like 5 or 1.5; Minecraft's SNBT adds type suffixes, as in 5b, 5L
        // or 1.5f.
        return String.valueOf(data);
    }

    Number number() {
        return data;
    }

    void write(DataOutput out) throws IOException {
        switch (type) {
            case 1 -> out.writeByte(data.byteValue());
            case 2 -> out.writeShort(data.shortValue());
            case 3 -> out.writeInt(data.intValue());
            case 4 -> out.writeLong(data.longValue());
            case 5 -> out.writeFloat(data.floatValue());
            default -> out.writeDouble(data.doubleValue());
        }
    }

    static NumericTag read(byte type, DataInput in) throws IOException {
        return new NumericTag(type, switch (type) {
            case 1 -> in.readByte();
            case 2 -> in.readShort();
            case 3 -> in.readInt();
            case 4 -> in.readLong();
            case 5 -> in.readFloat();
            default -> in.readDouble();
        });
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NumericTag other && type == other.type && data.equals(other.data);
    }

    @Override
    public int hashCode() {
        return 31 * type + data.hashCode();
    }
}
