/*
 * Writes an expansion zip with one stored video into the Robolectric OBB folder, then checks that
 * ExpansionResManager returns a path in the external files folder holding the exact bytes, and
 * that it leaves an existing copy alone on the next lookup.
 */
package com.fensalia.selmemex.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.fensalia.selmemex.AppConfig;
import com.fensalia.selmemex.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ExpansionResManagerTest {

    @Test
    public void videoLongerThanTheCopyBufferIsCopiedWholeOnceAndThenReused() throws Exception {
        Application app = AppHost.boot();
        byte[] video = new byte[250001];
        // A fixed seed keeps the content identical across runs.
        new Random(7).nextBytes(video);
        CRC32 crc = new CRC32();
        crc.update(video);
        ZipEntry entry = new ZipEntry("cultural_notes/video/big.mp4");
        // For a STORED entry, ZipOutputStream needs the size and CRC before putNextEntry, because
        // it writes them into the local header.
        entry.setMethod(ZipEntry.STORED);
        entry.setSize(video.length);
        entry.setCrc(crc.getValue());
        try (ZipOutputStream zip = new ZipOutputStream(
                new FileOutputStream(new File(app.getObbDir(), AppHost.EXPANSION_FILE)))) {
            zip.putNextEntry(entry);
            zip.write(video);
        }

        ExpansionResManager res = new ExpansionResManager(app, AppConfig.EXPANSION_VERSION);
        File copy = new File(app.getExternalFilesDir(null), "big.mp4");
        assertEquals(copy.getPath(), res.getCulturalNoteVideoPath("big"));
        assertArrayEquals(video, Files.readAllBytes(copy.toPath()));

        // A fresh copy would overwrite this one-byte file, so a length of 1 afterwards shows the
        // second lookup reused the file.
        Files.write(copy.toPath(), new byte[] {1});
        assertEquals(copy.getPath(), res.getCulturalNoteVideoPath("big"));
        assertEquals(1, copy.length());
    }
}
