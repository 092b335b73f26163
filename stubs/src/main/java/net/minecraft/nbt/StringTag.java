// Stand-in for Minecraft: StringTag, one string value.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class StringTag implements Tag {
    private final String data;

    private StringTag(String data) {
        this.data = data;
    }

    public static StringTag m_129297_(String data) {
        return new StringTag(data);
    }

    @Override
    public byte m_7060_() {
        return TAG_STRING;
    }

    @Override
    public StringTag m_6426_() {
        return this;
    }

    @Override
    public String m_7916_() {
        return data;
    }

    void write(DataOutput out) throws IOException {
        out.writeUTF(data);
    }

    static StringTag read(DataInput in) throws IOException {
        return new StringTag(in.readUTF());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StringTag other && data.equals(other.data);
    }

    @Override
    public int hashCode() {
        return data.hashCode();
    }

    @Override
    public String toString() {
        // Inner quotes and backslashes stay unescaped; Minecraft escapes them when quoting.
        return '"' + data + '"';
    }
}
