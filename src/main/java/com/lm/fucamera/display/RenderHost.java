/*
 * Hooks the render uses on its host: set a mode, queue a runnable, request a redraw.
 */
package com.lm.fucamera.display;

public interface RenderHost
{
    void setMode(int mode);

    void queueEvent(Runnable run);

    void requestRender();
}
