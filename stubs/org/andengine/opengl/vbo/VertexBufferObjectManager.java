package org.andengine.opengl.vbo;

/**
 * Stand-in for AndEngine's VertexBufferObjectManager (the AndEngine game engine is not rebuilt
 * here). Nothing is rendered, so it holds no buffers.
 */
public class VertexBufferObjectManager {
}
