/*
 * A single-method interface, so a lambda can implement it.
 */
package com.crystal.crystalrangeseekbar.interfaces;

/**
 * Replacement for CrystalRangeSeekbar's change listener (the library is not served): told the two
 * thumbs' values whenever they change.
 */
public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}
