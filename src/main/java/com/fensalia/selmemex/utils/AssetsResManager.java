/*
 * Serves cultural-note and talk-file content from the app's bundled assets. Each lookup joins a
 * SharedConstants prefix with the given name. Structure files and pictures are opened as streams
 * and sounds as asset file descriptors. Cultural-note videos are instead resolved as raw resources
 * and returned as an android.resource URI.
 */
package com.fensalia.selmemex.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import java.io.InputStream;

public class AssetsResManager extends AbstractResManager {

	private Context context;
	
	public AssetsResManager(Context context) {
		this.context = context;
	}

	@Override
	public InputStream getImageCulturalNotesStructure() throws Exception {
		return context.getAssets().open(SharedConstants.IMAGE_CULTURAL_NOTES_STRUCTURE_PATH);
	}

	@Override
	public InputStream getVideoCulturalNotesStructure() throws Exception {
		return context.getAssets().open(SharedConstants.VIDEO_CULTURAL_NOTES_STRUCTURE_PATH);
	}

	@Override
	public InputStream getAudioCulturalNotesStructure() throws Exception {
		return context.getAssets().open(SharedConstants.AUDIO_CULTURAL_NOTES_STRUCTURE_PATH);
	}

	@Override
	public InputStream getCulturalNotePicture(String name) throws Exception {
		return context.getAssets().open(SharedConstants.CULTURAL_NOTES_PICTURE_PATH + name);
	}

	@Override
	public String getCulturalNoteVideoPath(String name) {
		// getIdentifier returns 0 when no raw resource has this name, and the URI is then built
		// with 0 as its id.
		int id = context.getResources().getIdentifier(
				name,
				"raw",
				context.getPackageName());
		String videoPath = "android.resource://" + context.getPackageName() + "/" + id ;
		return videoPath;
	}

	@Override
	public AssetFileDescriptor getCulturalNoteSoundFD(String name) throws Exception {
		// openFd needs the asset stored uncompressed in the package; the caller owns the returned
		// descriptor and must close it, as playSound does.
		return context.getAssets().openFd(SharedConstants.CULTURAL_NOTES_SOUNDS_PATH + name);
	}

	@Override
	public InputStream getTalkFilesStructure() throws Exception {
		return context.getAssets().open(SharedConstants.TALK_FILES_STRUCTURE_PATH);
	}

	@Override
	public InputStream getTalkFilesPicture(String name) throws Exception {
		return context.getAssets().open(SharedConstants.TALK_FILES_PICTURE_PATH + name);
	}

    @Override
    public InputStream getTalkFilesPhonePicture(String name) throws Exception {
        return context.getAssets().open(SharedConstants.TALK_FILES_PHONE_PICTURE_PATH + name);
    }

	@Override
	public AssetFileDescriptor getTalkFilesSoundFD(String name) throws Exception {
		return context.getAssets().openFd(SharedConstants.TALK_FILES_SOUNDS_PATH + name);
	}

	@Override
	public AssetFileDescriptor getTalkFilesYesNoAudioFD(String name) throws Exception {
		return context.getAssets().openFd(SharedConstants.TALK_FILES_YESNO_PATH + name);
	}

}
