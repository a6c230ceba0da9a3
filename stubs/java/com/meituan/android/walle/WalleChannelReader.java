/*
 * Stand-in for Walle's WalleChannelReader (com.meituan.android.walle), which no registry serves.
 * Reads the channel that Walle writes into the APK Signing Block (id 0x71777777, a JSON object
 * {"channel": ...}); null when the APK has none.
 */
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class WalleChannelReader {

    private static final int EOCD_MAGIC = 0x06054b50;
    private static final int CHANNEL_BLOCK_ID = 0x71777777;

    public static String getChannel(Context context) {
        try (RandomAccessFile apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            long length = apk.length();
            for (long eocd = length - 22; eocd >= Math.max(0, length - 22 - 0xffff); eocd--) {
                if (read(apk, eocd, 4).getInt() != EOCD_MAGIC) {
                    continue;
                }
                long centralDir = read(apk, eocd + 16, 4).getInt() & 0xffffffffL;
                ByteBuffer footer = read(apk, centralDir - 24, 24);
                long blockSize = footer.getLong();
                if (!"APK Sig Block 42".equals(new String(footer.array(), 8, 16, StandardCharsets.US_ASCII))) {
                    return null;
                }
                ByteBuffer pairs = read(apk, centralDir - blockSize, (int) blockSize - 24);
                while (pairs.remaining() >= 12) {
                    int size = (int) pairs.getLong();
                    int id = pairs.getInt();
                    byte[] value = new byte[size - 4];
                    pairs.get(value);
                    if (id == CHANNEL_BLOCK_ID) {
                        return new JSONObject(new String(value, StandardCharsets.UTF_8)).optString("channel", null);
                    }
                }
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws java.io.IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
