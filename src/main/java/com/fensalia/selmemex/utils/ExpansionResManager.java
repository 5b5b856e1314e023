/*
 * Serves the same content as the asset-based manager from the main expansion zip of the given
 * version, using the same SharedConstants entry paths. Streams and descriptors come straight from
 * the zip. A cultural-note video is instead handed out as a file path: the first request copies
 * the zip entry into the app's external files directory, and later requests reuse that copy. The
 * constructor opens the zip once, and every lookup shares it.
 */
package com.fensalia.selmemex.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.util.Log;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ExpansionResManager extends AbstractResManager {

	private ZipResourceFile expansionFile;
	private Context context;
	
	public ExpansionResManager(Context context, int version) throws IOException {
		// A patch version of 0 leaves only the main expansion file to read entries from.
		expansionFile = APKExpansionSupport.getAPKExpansionZipFile(context, version, 0);
        this.context = context;
	}
	
	@Override
	public InputStream getImageCulturalNotesStructure() throws Exception {
		return expansionFile.getInputStream(SharedConstants.IMAGE_CULTURAL_NOTES_STRUCTURE_PATH);
	}

	@Override
	public InputStream getVideoCulturalNotesStructure() throws Exception {
		return expansionFile.getInputStream(SharedConstants.VIDEO_CULTURAL_NOTES_STRUCTURE_PATH);
	}

	@Override
	public InputStream getAudioCulturalNotesStructure() throws Exception {
		return expansionFile.getInputStream(SharedConstants.AUDIO_CULTURAL_NOTES_STRUCTURE_PATH);
	}

	@Override
	public InputStream getCulturalNotePicture(String name) throws Exception {
		return expansionFile.getInputStream(SharedConstants.CULTURAL_NOTES_PICTURE_PATH + name);
	}

	@Override
	public AssetFileDescriptor getCulturalNoteSoundFD(String name) throws Exception {
		return expansionFile.getAssetFileDescriptor(SharedConstants.CULTURAL_NOTES_SOUNDS_PATH + name);
	}

	@Override
	public InputStream getTalkFilesStructure() throws Exception {
		return expansionFile.getInputStream(SharedConstants.TALK_FILES_STRUCTURE_PATH);
	}

	@Override
	public InputStream getTalkFilesPicture(String name) throws Exception {
		return expansionFile.getInputStream(SharedConstants.TALK_FILES_PICTURE_PATH + name);
	}

    @Override
    public InputStream getTalkFilesPhonePicture(String name) throws Exception {
        return expansionFile.getInputStream(SharedConstants.TALK_FILES_PHONE_PICTURE_PATH + name);
    }

	@Override
	public AssetFileDescriptor getTalkFilesSoundFD(String name) throws Exception {
		return expansionFile.getAssetFileDescriptor(SharedConstants.TALK_FILES_SOUNDS_PATH + name);
	}

	@Override
	public AssetFileDescriptor getTalkFilesYesNoAudioFD(String name) throws Exception {
		return expansionFile.getAssetFileDescriptor(SharedConstants.TALK_FILES_YESNO_PATH + name);
	}

	@Override
	public String getCulturalNoteVideoPath(String name) throws IOException {
		// Callers pass a bare name and .mp4 is appended, so "dance" maps to the zip entry
		// cultural_notes/video/dance.mp4 and the local file dance.mp4 in the external files
		// directory.
		name = name + ".mp4";
		String path;
		// Only existence is checked, so a file copied earlier is returned as it is; both branches
		// give the same path.
		if (hasExternalStoragePrivateFile(name)) {
			path = context.getExternalFilesDir(null) + "/" + name;
		}
		else {
			createExternalStoragePrivateFile(name);
			path = context.getExternalFilesDir(null) + "/" + name;
		}
		
		return  path;
	}
	
	private InputStream getCulturalNoteVideo(String name) throws IOException {
		return expansionFile.getInputStream(SharedConstants.CULTURAL_NOTES_VIDEO_PATH + name);
	}
	

	void createExternalStoragePrivateFile(String fileName) throws IOException {
	    File file = new File(context.getExternalFilesDir(null), fileName);

	    // try-with-resources closes both streams before the catch runs, so the partial file can be
	    // deleted; the exception is then rethrown, and getCulturalNoteVideoPath returns no path.
	    try (InputStream is = getCulturalNoteVideo(fileName);
	         OutputStream os = new FileOutputStream(file)) {

	        // The copy uses 100000-byte chunks and writes what each read returned, until the end
	        // of the stream; a read may return fewer bytes than asked for.
	        int buffSize = 100000;
	        byte[] buffer = new byte[buffSize];
	        int readed;

	        while ((readed = is.read(buffer)) != -1) {
	            os.write(buffer, 0, readed);
	        }

	    } catch (IOException e) {
	        Log.w("ExternalStorage", "Error writing " + file, e);
	        deleteExternalStoragePrivateFile(fileName);
	        throw e;
	    }
	}
	
	/**
	 * These package-private helpers all resolve the name in the app's external files directory,
	 * the same place the returned video path points to.
	 */
	boolean hasExternalStoragePrivateFile(String fileName) {
	    // Get path for the file on external storage.
	    File file = new File(context.getExternalFilesDir(null), fileName);
	    if (file != null) {
	        return file.exists();
	    }
	    return false;
	}
	
	void deleteExternalStoragePrivateFile(String fileName) {
	    // Get path for the file on external storage.
	    File file = new File(context.getExternalFilesDir(null), fileName);
	    if (file != null) {
	        file.delete();
	    }
	}
}
