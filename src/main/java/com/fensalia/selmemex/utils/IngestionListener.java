/*
 * A one-method callback that the quiz view calls with one of four picture indexes.
 */
package com.fensalia.selmemex.utils;

/**
 * Told by the listening quiz view which picture the monster eats: 0 left top, 1 left bottom,
 * 2 right top, 3 right bottom.
 */
public interface IngestionListener {

    void eat(int imageViewId);
}
