/*
 * A single-method interface, so a lambda can implement it.
 */
package com.crystal.crystalrangeseekbar.interfaces;

/**
 * Replacement for CrystalRangeSeekbar's final-value listener (the library is not served): told the
 * two thumbs' values when they are set by apply() or a drag ends.
 */
public interface OnRangeSeekbarFinalValueListener {
    void finalValue(Number minValue, Number maxValue);
}
