// Stand-in for Minecraft's FriendlyByteBuf (net.minecraft.network): a growable byte buffer with read and write positions.
package net.minecraft.network;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

public class FriendlyByteBuf {
    private byte[] data = new byte[64];
    private int writeIndex;
    private int readIndex;

    private ByteBuffer reserve(int n) {
        if (writeIndex + n > data.length) data = Arrays.copyOf(data, Math.max(data.length * 2, writeIndex + n));
        ByteBuffer b = ByteBuffer.wrap(data, writeIndex, n);
        writeIndex += n;
        return b;
    }

    private ByteBuffer take(int n) {
        if (readIndex + n > writeIndex) throw new IndexOutOfBoundsException("read past end of buffer");
        ByteBuffer b = ByteBuffer.wrap(data, readIndex, n);
        readIndex += n;
        return b;
    }

    public int readableBytes() { return writeIndex - readIndex; }

    public FriendlyByteBuf writeByte(int v) { reserve(1).put((byte) v); return this; }
    public FriendlyByteBuf writeInt(int v) { reserve(4).putInt(v); return this; }
    public FriendlyByteBuf writeLong(long v) { reserve(8).putLong(v); return this; }
    public FriendlyByteBuf writeFloat(float v) { reserve(4).putFloat(v); return this; }
    public FriendlyByteBuf writeDouble(double v) { reserve(8).putDouble(v); return this; }

    public byte readByte() { return take(1).get(); }
    public int readInt() { return take(4).getInt(); }
    public long readLong() { return take(8).getLong(); }
    public float readFloat() { return take(4).getFloat(); }
    public double readDouble() { return take(8).getDouble(); }

    public FriendlyByteBuf m_130070_(String s) { // writeUtf
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        // The length goes as a 4-byte int, where the game writes a VarInt and caps the length it
        // reads.
        writeInt(bytes.length);
        reserve(bytes.length).put(bytes);
        return this;
    }

    public String m_130277_() { // readUtf
        int n = readInt();
        ByteBuffer b = take(n);
        return new String(data, b.position(), n, StandardCharsets.UTF_8);
    }

    /**
     * The ordinal goes as a 4-byte int, where the game writes a VarInt.
     */
    public FriendlyByteBuf m_130068_(Enum<?> e) { return writeInt(e.ordinal()); } // writeEnum

    public <T extends Enum<T>> T m_130066_(Class<T> type) { return type.getEnumConstants()[readInt()]; } // readEnum

    public FriendlyByteBuf m_130085_(ResourceLocation id) { return m_130070_(id.toString()); } // writeResourceLocation

    public ResourceLocation m_130281_() { return new ResourceLocation(m_130277_()); } // readResourceLocation

    public FriendlyByteBuf m_130064_(BlockPos pos) { // writeBlockPos
        // Writes three 4-byte ints, 12 bytes in all, where the game packs the position into one
        // long.
        return writeInt(pos.m_123341_()).writeInt(pos.m_123342_()).writeInt(pos.m_123343_());
    }

    public BlockPos m_130135_() { return new BlockPos(readInt(), readInt(), readInt()); } // readBlockPos
}
