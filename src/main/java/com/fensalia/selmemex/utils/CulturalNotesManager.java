/*
 * Defines how cultural-note content is read: three structure files, then pictures, sounds and
 * videos by name, with a video given as a path rather than a stream.
 */
package com.fensalia.selmemex.utils;

import android.content.res.AssetFileDescriptor;

import java.io.IOException;
import java.io.InputStream;

public interface CulturalNotesManager {
	InputStream getImageCulturalNotesStructure() throws Exception;
	InputStream getVideoCulturalNotesStructure() throws Exception;
	InputStream getAudioCulturalNotesStructure() throws Exception;
	
	InputStream getCulturalNotePicture(String name) throws Exception;
	String getCulturalNoteVideoPath(String name) throws IOException;
	AssetFileDescriptor getCulturalNoteSoundFD(String name) throws Exception; 
}
