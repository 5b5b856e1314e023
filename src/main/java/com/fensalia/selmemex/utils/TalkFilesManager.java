/*
 * Implementations open content by name: pictures come as streams, in a normal and a phone variant,
 * and sounds and yes/no audio come as asset file descriptors. Every method may throw any
 * exception, so callers must handle failure.
 */
package com.fensalia.selmemex.utils;

import android.content.res.AssetFileDescriptor;

import java.io.InputStream;

/**
 * Source of talk-files content: the structure XML and the word pictures and sounds it names.
 */
public interface TalkFilesManager {
	InputStream getTalkFilesStructure() throws Exception;

	InputStream getTalkFilesPicture(String name) throws Exception;
	InputStream getTalkFilesPhonePicture(String name) throws Exception;
	AssetFileDescriptor getTalkFilesSoundFD(String name) throws Exception;
	AssetFileDescriptor getTalkFilesYesNoAudioFD(String name) throws Exception;
}
