/*
 * Mutable integer rectangle given by its four edges. The no-arg constructor leaves every edge at
 * 0, and nothing checks that left is at most right or top at most bottom.
 */
package com.lm.cvlib.common;

public class TTRect
{
    public int left;
    public int top;
    public int right;
    public int bottom;

    public TTRect() {
    }

    public TTRect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
