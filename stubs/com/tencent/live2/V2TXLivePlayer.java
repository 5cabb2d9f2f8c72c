/* Stand-in for Tencent LiteAV V2TXLivePlayer (not served). */
package com.tencent.live2;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Every call here but setObserver returns an int.
 */
public interface V2TXLivePlayer {
    void setObserver(V2TXLivePlayerObserver observer);

    int setRenderView(TXCloudVideoView view);

    int setRenderFillMode(V2TXLiveDef.V2TXLiveFillMode mode);

    int setCacheParams(float minTime, float maxTime);

    int enableVolumeEvaluation(int intervalMs);

    int startLivePlay(String url);

    int stopPlay();

    int pauseAudio();

    int resumeAudio();

    int pauseVideo();

    int resumeVideo();

    int snapshot();
}
