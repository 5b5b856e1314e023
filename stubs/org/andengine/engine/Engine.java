/*
 * Each tick measures the real time since the previous one, so a delayed main thread yields a
 * larger step instead of skipped ticks; stop removes the pending tick, and a later start resets
 * the timing so the pause is not counted.
 */
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Stand-in for AndEngine's Engine (the AndEngine game engine is not rebuilt here). While started,
 * an update loop on the main thread ticks about 60 times a second and hands the seconds that
 * passed to the registered update handlers and then to the scene. Nothing is rendered.
 */
public class Engine {

    private static final long TICK_MS = 16;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<IUpdateHandler> mUpdateHandlers = new ArrayList<>();
    private final EngineLock mEngineLock = new EngineLock();
    private final TextureManager mTextureManager = new TextureManager();
    private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
    private final SoundManager mSoundManager;
    private Scene mScene;
    private boolean mRunning;
    private long mLastTick;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            onUpdate((now - mLastTick) / 1000f);
            mLastTick = now;
            if (mRunning) {
                mHandler.postDelayed(this, TICK_MS);
            }
        }
    };

    public Engine(EngineOptions pEngineOptions) {
        mSoundManager = pEngineOptions.getAudioOptions().needsSound() ? new SoundManager() : null;
    }

    private void onUpdate(float pSecondsElapsed) {
        mEngineLock.lock();
        try {
            // Handlers may unregister themselves while they run.
            for (IUpdateHandler handler : new ArrayList<>(mUpdateHandlers)) {
                handler.onUpdate(pSecondsElapsed);
            }
            if (mScene != null) {
                mScene.onUpdate(pSecondsElapsed);
            }
        } finally {
            mEngineLock.unlock();
        }
    }

    public void start() {
        if (!mRunning) {
            mRunning = true;
            mLastTick = SystemClock.uptimeMillis();
            mHandler.postDelayed(mTick, TICK_MS);
        }
    }

    public void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    public void setScene(Scene pScene) {
        mScene = pScene;
    }

    public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
        mUpdateHandlers.add(pUpdateHandler);
    }

    public void unregisterUpdateHandler(IUpdateHandler pUpdateHandler) {
        mUpdateHandlers.remove(pUpdateHandler);
    }

    public EngineLock getEngineLock() {
        return mEngineLock;
    }

    public SoundManager getSoundManager() {
        if (mSoundManager == null) {
            throw new IllegalStateException("Sound is not enabled in the EngineOptions");
        }
        return mSoundManager;
    }

    public TextureManager getTextureManager() {
        return mTextureManager;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mVertexBufferObjectManager;
    }

    /** Held by the update loop while it updates. */
    public static class EngineLock extends ReentrantLock {
    }
}
