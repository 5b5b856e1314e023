/*
 * The main file is always opened, so a missing one throws; the patch is opened only when present.
 */
package com.android.vending.expansion.zipfile;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * Small replacement for Google's APK expansion zip library: finds the expansion files that Google
 * Play puts in the app's OBB folder and opens them as one ZipResourceFile.
 */
public class APKExpansionSupport {

    public static ZipResourceFile getAPKExpansionZipFile(Context context, int mainVersion, int patchVersion)
            throws IOException {
        ZipResourceFile zip = new ZipResourceFile();
        zip.addPatchFile(expansionFile(context, "main", mainVersion));
        if (patchVersion > 0) {
            File patch = expansionFile(context, "patch", patchVersion);
            if (patch.exists()) {
                zip.addPatchFile(patch);
            }
        }
        return zip;
    }

    private static File expansionFile(Context context, String kind, int version) {
        String name = kind + "." + version + "." + context.getPackageName() + ".obb";
        return new File(context.getObbDir(), name);
    }
}
