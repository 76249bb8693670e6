/*
 * Wraps gallery content in a layout that turns raw touches into three GestureLsn callbacks: a
 * confirmed single tap, a double tap and a vertical scroll. onTouchEvent feeds events to one
 * GestureDetector, built in init with both listeners. open and close toggle gestureEnabled, and
 * while it is false touches are passed up unconsumed. Every callback checks for a null listener
 * first, so setGestureLsn can be called at any time.
 */
package com.valdevan.faceim.mediagallery.chatcommon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class SnapGalleryGestureDetectorLayout extends RelativeLayout {

  private static final String TAG = "SnapGalleryGestureDetec";

  private Context context;

  GestureDetector gestureDetector;
  GestureLsn gestureLsn;

  boolean gestureEnabled = true;

  public void setGestureLsn(GestureLsn gestureLsn) {
    this.gestureLsn = gestureLsn;
  }

  public SnapGalleryGestureDetectorLayout(Context context) {
    super(context);
    init(context);
    this.context = context;
  }

  public SnapGalleryGestureDetectorLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
    this.context = context;
  }

  /**
   * Uses the context parameter, so it does not depend on the context field, which is set only
   * after init returns.
   */
  void init(Context context) {
    gestureDetector = new GestureDetector(context, scrollListener);
    gestureDetector.setOnDoubleTapListener(doubleTapListener);
  }

  public void open() {
    gestureEnabled = true;
  }

  public void close() {
    gestureEnabled = false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!gestureEnabled) {
      return false;
    }
    gestureDetector.onTouchEvent(event);
    // Returning true claims the whole gesture, including the down event, so the detector keeps
    // receiving moves and ups even though onDown returns false.
    return true;
  }

  GestureDetector.OnGestureListener scrollListener = new GestureDetector.OnGestureListener() {
    @Override
    public boolean onDown(MotionEvent motionEvent) {
      return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
      return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float distanceX, float distanceY) {
      Log.d("SnapGalleryGestureDetec", "onScroll " + distanceX);
      // distanceY is the movement since the previous scroll event, not since the touch began. The
      // step between two events must therefore exceed 70 px: a step of 80 px calls
      // onVerticalScroll, a slow drag in 10 px steps never does, and one fast drag can call it
      // several times.
      if (Math.abs(distanceY) > 70 && gestureLsn != null) {
        gestureLsn.onVerticalScroll();
      }

      return true;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float velocityX, float velocityY) {
      return false;
    }
  };

  GestureDetector.OnDoubleTapListener doubleTapListener = new GestureDetector.OnDoubleTapListener() {
    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
      if (gestureLsn != null) {
        // Fires only after the detector has ruled out a second tap, so a double tap produces
        // onDoubleTap2 without this call.
        gestureLsn.onSingleTapConfirmed2();
      }
      return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
      if (gestureLsn != null) {
        gestureLsn.onDoubleTap2();
      }
      return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent motionEvent) {
      return false;
    }
  };

  public interface GestureLsn {
    void onSingleTapConfirmed2();
    void onDoubleTap2();
    void onVerticalScroll();
  }

}
