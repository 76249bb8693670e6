/*
 * Mutable hand record; getSensetimeDefAction returns action unchanged.
 */
package com.lm.cvlib.common;

public class TTHand
{
    public int id;
    public TTRect rect;
    public int action;
    public float score;

    public int getSensetimeDefAction() {
        return action;
    }
}
