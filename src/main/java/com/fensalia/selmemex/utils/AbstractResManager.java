/*
 * Joins the cultural-notes and talk-files interfaces into one resource manager type.
 */
package com.fensalia.selmemex.utils;

public abstract class AbstractResManager implements CulturalNotesManager, TalkFilesManager {
}
