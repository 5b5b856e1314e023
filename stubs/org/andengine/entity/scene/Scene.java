/*
 * Background settings are only stored; children detached during an update still finish the current
 * pass, since it walks a copy.
 */
package org.andengine.entity.scene;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AndEngine's Scene (the AndEngine game engine is not rebuilt here): holds the
 * attached entities and updates them on every engine tick; detached ones are no longer updated.
 */
public class Scene extends Entity {

    private final List<Entity> mChildren = new ArrayList<>();
    private Background mBackground;
    private boolean mBackgroundEnabled;

    public Scene() {
        super(0, 0);
    }

    public void attachChild(Entity pEntity) {
        mChildren.add(pEntity);
    }

    public void detachChildren() {
        mChildren.clear();
    }

    public void setBackground(Background pBackground) {
        mBackground = pBackground;
    }

    public void setBackgroundEnabled(boolean pEnabled) {
        mBackgroundEnabled = pEnabled;
    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        // Children may change the scene's children while they update.
        for (Entity child : new ArrayList<>(mChildren)) {
            child.onUpdate(pSecondsElapsed);
        }
    }
}
