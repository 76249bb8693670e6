/*
 * Base type that holds only a face name for subclasses.
 */
package com.valdevan.faceim.libemoj.entity;

public class IFace {
    protected String name;
}
