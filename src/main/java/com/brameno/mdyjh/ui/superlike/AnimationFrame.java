/*
 * Contract for an animation that is prepared with a start point and bitmap source, returns the
 * elements to draw for a given time, and reports its end to a listener.
 */
package com.brameno.mdyjh.ui.superlike;

import java.util.List;

public interface AnimationFrame
{

    boolean onlyOne();

    int getType();

    List<Element> nextFrame(long milli);

    boolean isRunning();

    void reset();


    void prepare(int coordinateX, int coordinateY, BitmapProvider.Provider provider);


    void setAnimationEndListener(AnimationEndListener listener);
}
