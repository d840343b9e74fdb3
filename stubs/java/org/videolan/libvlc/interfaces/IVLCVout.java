/*
 * Stand-in for libVLC's video output interface (org.videolan.libvlc.interfaces.IVLCVout). The real
 * library is served, but it runs only on Android's native libraries, which cannot load under
 * Robolectric (this app's host); it is a renderer, which is not rebuilt. This plain stand-in,
 * written from this app's callers (org.videolan.integrate.VlcPlayer), declares only the members
 * they use; MediaPlayer.getVLCVout() gives one that remembers what it is handed and draws nothing.
 */
package org.videolan.libvlc.interfaces;

import android.graphics.SurfaceTexture;

public interface IVLCVout {

    void setVideoSurface(SurfaceTexture surfaceTexture);

    void attachViews(OnNewVideoLayoutListener onNewVideoLayoutListener);

    void detachViews();

    void setWindowSize(int width, int height);

    interface OnNewVideoLayoutListener {
        void onNewVideoLayout(IVLCVout vlcVout, int width, int height, int visibleWidth,
                int visibleHeight, int sarNum, int sarDen);
    }
}
