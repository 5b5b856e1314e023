/*
 * Audio and render options start with every flag false and are changed in place through their
 * chained setters; fullscreen, orientation, policy, camera and dithering are stored but never
 * read.
 */
package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;

/**
 * Stand-in for AndEngine's EngineOptions (the AndEngine game engine is not rebuilt here): what the
 * game asks of the engine. Only the sound switch changes what the stand-in engine does.
 */
public class EngineOptions {

    private final boolean mFullscreen;
    private final ScreenOrientation mScreenOrientation;
    private final RatioResolutionPolicy mResolutionPolicy;
    private final Camera mCamera;
    private final AudioOptions mAudioOptions = new AudioOptions();
    private final RenderOptions mRenderOptions = new RenderOptions();

    public EngineOptions(boolean pFullscreen, ScreenOrientation pScreenOrientation,
            RatioResolutionPolicy pResolutionPolicy, Camera pCamera) {
        mFullscreen = pFullscreen;
        mScreenOrientation = pScreenOrientation;
        mResolutionPolicy = pResolutionPolicy;
        mCamera = pCamera;
    }

    public AudioOptions getAudioOptions() {
        return mAudioOptions;
    }

    public RenderOptions getRenderOptions() {
        return mRenderOptions;
    }

    public static class AudioOptions {
        private boolean mNeedsSound;

        public AudioOptions setNeedsSound(boolean pNeedsSound) {
            mNeedsSound = pNeedsSound;
            return this;
        }

        public boolean needsSound() {
            return mNeedsSound;
        }
    }

    public static class RenderOptions {
        private boolean mDithering;

        public RenderOptions setDithering(boolean pDithering) {
            mDithering = pDithering;
            return this;
        }
    }
}
