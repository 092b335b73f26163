// Stand-in for Minecraft: ByteArrayTag, an array of bytes.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class ByteArrayTag implements Tag {
    private final byte[] data;

    ByteArrayTag(byte[] data) {
        this.data = data;
    }

    byte[] data() {
        return data;
    }

    @Override
    public byte m_7060_() {
        return 7;
    }

    @Override
    public ByteArrayTag m_6426_() {
        return new ByteArrayTag(data.clone());
    }

    @Override
    public String m_7916_() {
        // Gives text like [1, 2]; Minecraft gives SNBT like [B;1B,2B].
        return Arrays.toString(data);
    }

    void write(DataOutput out) throws IOException {
        out.writeInt(data.length);
        for (byte v : data) {
            out.writeByte(v);
        }
    }

    static ByteArrayTag read(DataInput in) throws IOException {
        byte[] data = new byte[in.readInt()];
        for (int i = 0; i < data.length; i++) {
            data[i] = in.readByte();
        }
        return new ByteArrayTag(data);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ByteArrayTag other && Arrays.equals(data, other.data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }
}
