/*
 * Five constants with no fields or behaviour of their own.
 */
package com.fensalia.selmemex.andengine;

/**
 * What the listening quiz's monster is doing, read when its animation finishes to pick the next
 * one.
 */
public enum MonsterAction {
    kFirst, kBeginEat, kIlde, kDefault, kEatEffect
}
