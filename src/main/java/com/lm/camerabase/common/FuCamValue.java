/*
 * Gives a value through get, with abstract bases typed Integer, String or Boolean.
 */
package com.lm.camerabase.common;

public interface FuCamValue<T> {

  T get();

  abstract class IntVal implements FuCamValue<Integer> {
  }

  abstract class StringVal implements FuCamValue<String> {
  }

  abstract class BooleanVal implements FuCamValue<Boolean> {
  }
}
