/*
 * Supplies the faces that a FaceFragment lays out into pages.
 */
package com.valdevan.faceim.libemoj.loader;

import java.util.List;

public interface IFaceLoader<T> {
    List<T> getFaces();
}
