// Stand-in for Minecraft: NbtIo, compound tags to and from streams and files (own binary layout).
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class NbtIo {
    /** Reads a gzip-compressed compound, as written by m_128947_. */
    public static CompoundTag m_128939_(InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(new BufferedInputStream(new GZIPInputStream(in)));
        return read(data);
    }

    /** Writes the compound gzip-compressed; the caller's stream stays open. */
    public static void m_128947_(CompoundTag tag, OutputStream out) throws IOException {
        // Minecraft's writeCompressed closes the given stream; here the wrapper turns that close
        // into a flush, so the stream stays open.
        GZIPOutputStream gzip = new GZIPOutputStream(new NonClosing(out));
        DataOutputStream data = new DataOutputStream(new BufferedOutputStream(gzip));
        write(tag, data);
        data.flush();
        gzip.finish();
        data.close();
    }

    /** Reads an uncompressed compound from a file, null when the file does not exist. */
    public static CompoundTag m_128953_(File file) throws IOException {
        if (!file.exists()) return null;
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(Files.newInputStream(file.toPath())))) {
            return read(in);
        }
    }

    public static void m_128955_(CompoundTag tag, File file) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(Files.newOutputStream(file.toPath())))) {
            write(tag, out);
        }
    }

    static void write(CompoundTag tag, DataOutput out) throws IOException {
        out.writeByte(Tag.TAG_COMPOUND);
        out.writeUTF("");
        tag.write(out);
    }

    static CompoundTag read(DataInput in) throws IOException {
        byte type = in.readByte();
        if (type != Tag.TAG_COMPOUND) throw new IOException("Root tag must be a compound, found type " + type);
        in.readUTF();
        return CompoundTag.read(in);
    }

    static void writePayload(Tag tag, DataOutput out) throws IOException {
        if (tag instanceof CompoundTag t) t.write(out);
        else if (tag instanceof ListTag t) t.write(out);
        else if (tag instanceof StringTag t) t.write(out);
        else if (tag instanceof NumericTag t) t.write(out);
        else if (tag instanceof ByteArrayTag t) t.write(out);
        else if (tag instanceof IntArrayTag t) t.write(out);
        else throw new IOException("Unknown tag " + tag);
    }

    static Tag readPayload(byte type, DataInput in) throws IOException {
        return switch (type) {
            case 1, 2, 3, 4, 5, 6 -> NumericTag.read(type, in);
            case 7 -> ByteArrayTag.read(in);
            case 8 -> StringTag.read(in);
            case 9 -> ListTag.read(in);
            case 10 -> CompoundTag.read(in);
            case 11 -> IntArrayTag.read(in);
            // Type 0 and long arrays (12) fail here; Minecraft's reader accepts both.
            default -> throw new IOException("Unknown tag type " + type);
        };
    }

    private static final class NonClosing extends java.io.FilterOutputStream {
        NonClosing(OutputStream out) {
            super(out);
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            out.write(b, off, len);
        }

        @Override
        public void close() throws IOException {
            flush();
        }
    }
}
