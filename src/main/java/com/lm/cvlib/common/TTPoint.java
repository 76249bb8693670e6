/*
 * Mutable float coordinate pair; the no-arg constructor leaves both coordinates at 0.
 */
package com.lm.cvlib.common;

public class TTPoint
{
    public float x;
    public float y;

    public TTPoint() {
    }

    public TTPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
