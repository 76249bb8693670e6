/*
 * Plain holder of four float attribute values, with no behavior.
 */
package com.lm.cvlib.common;

public class TTFaceAttributeInfo
{
    public float age;
    public float boyProb;
    public float attractive;
    public float happyScore;
}
