/*
 * Each added zip's central directory is walked once into a path map holding the file, data offset
 * and length, and later reads seek straight to that offset; the compression method is never read,
 * so every entry comes back as its raw bytes.
 */
package com.android.vending.expansion.zipfile;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

/**
 * Small replacement for Google's expansion zip reader: reads the central directory of each added
 * zip and serves its entries, which are stored uncompressed, by path. A later file (the patch) overrides entries of an earlier one.
 */
public class ZipResourceFile {

    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int CENTRAL_SIGNATURE = 0x02014b50;
    private static final int LOCAL_HEADER_SIZE = 30;

    private static class Entry {
        File file;
        long dataOffset;
        long compressedLength;
    }

    private final Map<String, Entry> mEntries = new HashMap<String, Entry>();

    void addPatchFile(File zipFile) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(zipFile, "r");
        try {
            long eocd = findEndOfCentralDirectory(raf);
            raf.seek(eocd + 10);
            int count = readShort(raf);
            raf.seek(eocd + 16);
            long pos = readInt(raf);
            for (int i = 0; i < count; i++) {
                raf.seek(pos);
                if (readInt(raf) != CENTRAL_SIGNATURE) {
                    throw new IOException("Bad central directory in " + zipFile);
                }
                Entry e = new Entry();
                e.file = zipFile;
                raf.seek(pos + 20);
                e.compressedLength = readInt(raf);
                raf.seek(pos + 28);
                int nameLength = readShort(raf);
                int extraLength = readShort(raf);
                int commentLength = readShort(raf);
                raf.seek(pos + 42);
                long localHeader = readInt(raf);
                byte[] name = new byte[nameLength];
                raf.seek(pos + 46);
                raf.readFully(name);
                raf.seek(localHeader + 26);
                e.dataOffset = localHeader + LOCAL_HEADER_SIZE + readShort(raf) + readShort(raf);
                mEntries.put(new String(name, "UTF-8"), e);
                pos += 46 + nameLength + extraLength + commentLength;
            }
        } finally {
            raf.close();
        }
    }

    /**
     * The stored entry's bytes, or null when the zip has no such entry.
     */
    public InputStream getInputStream(String assetPath) throws IOException {
        Entry e = mEntries.get(assetPath);
        if (e == null) {
            return null;
        }
        // The whole entry is read into memory before returning, so no file stays open.
        byte[] data = new byte[(int) e.compressedLength];
        RandomAccessFile raf = new RandomAccessFile(e.file, "r");
        try {
            raf.seek(e.dataOffset);
            raf.readFully(data);
        } finally {
            raf.close();
        }
        return new ByteArrayInputStream(data);
    }

    /**
     * A descriptor over the stored entry's bytes inside the zip file, or null when it is missing.
     */
    public AssetFileDescriptor getAssetFileDescriptor(String assetPath) {
        Entry e = mEntries.get(assetPath);
        if (e == null) {
            return null;
        }
        try {
            ParcelFileDescriptor pfd = ParcelFileDescriptor.open(e.file, ParcelFileDescriptor.MODE_READ_ONLY);
            return new AssetFileDescriptor(pfd, e.dataOffset, e.compressedLength);
        } catch (IOException ex) {
            return null;
        }
    }

    private static long findEndOfCentralDirectory(RandomAccessFile raf) throws IOException {
        for (long pos = raf.length() - 22; pos >= 0 && pos >= raf.length() - 22 - 0xffff; pos--) {
            raf.seek(pos);
            if (readInt(raf) == EOCD_SIGNATURE) {
                return pos;
            }
        }
        throw new IOException("Not a zip file");
    }

    private static int readShort(RandomAccessFile raf) throws IOException {
        return raf.read() | (raf.read() << 8);
    }

    private static long readInt(RandomAccessFile raf) throws IOException {
        return readShort(raf) | ((long) readShort(raf) << 16);
    }
}
