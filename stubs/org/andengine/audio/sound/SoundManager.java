package org.andengine.audio.sound;

/**
 * Stand-in for AndEngine's SoundManager (the AndEngine game engine is not rebuilt here): the
 * engine has one only when the game asked for sound. Each sound plays through its own platform
 * player, so it holds nothing.
 */
public class SoundManager {
}
