package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.IGameInterface;

/**
 * Stand-in for AndEngine's LayoutGameActivity (the AndEngine game engine is not rebuilt here). On
 * create it makes the engine from the game's options, sets the game's layout, then has the game
 * create its resources, scene and scene content in turn. The engine runs while the activity is
 * resumed. Nothing is rendered.
 */
public abstract class LayoutGameActivity extends Activity implements IGameInterface {

    protected Engine mEngine;
    protected RenderSurfaceView mRenderSurfaceView;

    protected abstract int getLayoutID();

    protected abstract int getRenderSurfaceViewID();

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        mEngine = new Engine(onCreateEngineOptions());
        onSetContentView();
        // All three steps run at once inside onCreate, whereas AndEngine starts them once its
        // render surface has been created.
        createGame(0, null);
    }

    private void createGame(int pStep, Scene pScene) {
        try {
            if (pStep == 0) {
                onCreateResources(() -> createGame(1, null));
            } else if (pStep == 1) {
                onCreateScene(pNewScene -> {
                    mEngine.setScene(pNewScene);
                    createGame(2, pNewScene);
                });
            } else {
                // The finished callback does nothing here; AndEngine goes on to onGameCreated and
                // resumes the game.
                onPopulateScene(pScene, () -> { });
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected void onSetContentView() {
        setContentView(getLayoutID());
        mRenderSurfaceView = (RenderSurfaceView) findViewById(getRenderSurfaceViewID());
    }

    @Override
    protected void onResume() {
        super.onResume();
        mEngine.start();
    }

    @Override
    protected void onPause() {
        mEngine.stop();
        super.onPause();
    }

    public Engine getEngine() {
        return mEngine;
    }

    public TextureManager getTextureManager() {
        return mEngine.getTextureManager();
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mEngine.getVertexBufferObjectManager();
    }
}
