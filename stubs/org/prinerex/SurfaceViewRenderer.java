/* Stand-in for the WebRTC fork org.prinerex (not served): a plain stand-in with the members the room SDK calls. */
package org.prinerex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

/**
 * A SurfaceView that shows video frames. The stand-in draws nothing: it keeps its settings and
 * state (initialised or released) and tells its events the size of frames it is handed.
 */
public class SurfaceViewRenderer extends SurfaceView implements VideoSink {

    private boolean initialized;
    private boolean mirror;
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
    private RendererCommon.RendererEvents rendererEvents;
    private final List<EglRenderer.FrameListener> frameListeners = new ArrayList<>();
    private int frameWidth;
    private int frameHeight;
    private boolean firstFrameRendered;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        this.rendererEvents = rendererEvents;
        initialized = true;
        firstFrameRendered = false;
    }

    public void release() {
        initialized = false;
        rendererEvents = null;
        frameListeners.clear();
    }

    /** Whether init was never called or release was called since. */
    public boolean isNotInitOrReleased() {
        return !initialized;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public boolean isMirror() {
        return mirror;
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
    }

    public RendererCommon.ScalingType getScalingType() {
        return scalingType;
    }

    public void setEnableHardwareScaler(boolean enabled) {
    }

    public void clearImage() {
        frameWidth = 0;
        frameHeight = 0;
    }

    public void addFrameListener(EglRenderer.FrameListener listener, float scale) {
        frameListeners.add(listener);
    }

    public void removeFrameListener(EglRenderer.FrameListener listener) {
        frameListeners.remove(listener);
    }

    @Override
    public void onFrame(VideoFrame frame) {
        if (!initialized || frame == null) {
            return;
        }
        int width = frame.getRotatedWidth();
        int height = frame.getRotatedHeight();
        RendererCommon.RendererEvents events = rendererEvents;
        if (!firstFrameRendered) {
            firstFrameRendered = true;
            if (events != null) {
                events.onFirstFrameRendered();
            }
        }
        if (width != frameWidth || height != frameHeight) {
            frameWidth = width;
            frameHeight = height;
            if (events != null) {
                events.onFrameResolutionChanged(frame.getBuffer().getWidth(), frame.getBuffer().getHeight(), frame.getRotation());
            }
        }
    }
}
