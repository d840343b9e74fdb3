/*
 * Plays a network stream with LibVLC and draws it into this view's own surface texture. The
 * constructor builds the LibVLC instance and player, and playByNet loads a URL and starts
 * playback. When a surface becomes available it is attached as the video output. When the surface
 * is destroyed, releasePlayer frees every native object and nulls the fields. The next surface
 * then rebuilds the player and replays the stored URL. Player events are passed to an optional
 * IStateListener.
 */
package org.videolan.integrate;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;

import java.util.ArrayList;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.IVLCVout;

/**
 * 如果没有特别需求 直接使用此播放器即可
 * provide a ability to play network video
 */
public class VlcPlayer extends TextureView
        implements
        TextureView.SurfaceTextureListener,
        MediaPlayer.EventListener {
    private static final String TAG = VlcPlayer.class.getSimpleName();

    /**
     * These three are created together in reCreatePlayer and nulled together in releasePlayer, so
     * a null mPlayer means the surface was destroyed.
     */
    private LibVLC mLibVLC;
    private MediaPlayer mPlayer;
    private IVLCVout mIVLCVout;
    private Media mMedia;
    /**
     * The stored URL is only replayed when a surface arrives after releasePlayer, so setPlayUrl
     * alone does not start the first playback.
     */
    private String mPlayUrl;
    /**
     * Stays 0 unless the two-argument playByNet was used, and that 0 makes a rebuild pick the
     * single-argument overload.
     */
    private int mCache;
    private IStateListener mListener;

    public Media getMedia() {
        return mMedia;
    }

    public void setPlayUrl(String playUrl) {
        this.mPlayUrl = playUrl;
    }

    public VlcPlayer(Context context) {
        this(context, null);
    }

    public VlcPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VlcPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The player is built at construction, so playByNet can run before a surface exists; video
     * binds once onSurfaceTextureAvailable attaches the surface.
     */
    private void init() {
        Log.d(TAG, "init");
        setKeepScreenOn(true);
        setSurfaceTextureListener(this);
        reCreatePlayer();
    }

    private void reCreatePlayer() {
        ArrayList<String> args = new ArrayList<String>();
        // LibVLC options: OpenSL ES audio output, audio time stretching and verbose logging.
        args.add("--aout=opensles");
        args.add("--audio-time-stretch");
        args.add("-vvv");
        mLibVLC = new LibVLC(getContext(),args);
        mPlayer = new MediaPlayer(mLibVLC);
        mPlayer.setEventListener(this);
        mIVLCVout = mPlayer.getVLCVout();
    }

    private IVLCVout.OnNewVideoLayoutListener mOnNewVideoLayoutListener = new IVLCVout.OnNewVideoLayoutListener() {
        @Override
        public void onNewVideoLayout(IVLCVout ivlcVout, int width, int height, final int visibleWidth, final int visibleHeight, int sarNum, int sarDen) {
            Log.d(TAG, "onVideoSizeChanged   video=" + width + "x" + height + " visible=" + visibleWidth + "x" + visibleHeight);

            // A layout with any zero dimension is skipped, so the window is never sized to zero;
            // for example 1920x0 gives a product of 0 and returns.
            if (width * height == 0)
                return;
            mIVLCVout.setWindowSize(width, height);
        }
    };


    public void playByNet(String path) {
        if (!TextUtils.isEmpty(path)) {
            mPlayUrl = path;
            // The previous native media is released before it is replaced, so repeated calls do
            // not keep old Media objects alive.
            if (mMedia != null) mMedia.release();
            mMedia = new Media(mLibVLC, Uri.parse(path));
            // This overload drops audio and fixes every caching option at 300, while the cache
            // overload keeps audio.
            mMedia.addOption(":no-audio");
            mMedia.addOption(":network-caching=" + 300);
            mMedia.addOption(":file-caching=" + 300);
            mMedia.addOption(":live-caching=" + 300);
            mMedia.addOption(":sout-mux-caching=" + 300);
            // Decoders are listed in order of preference, with "all" as the last fallback.
            mMedia.addOption(":codec=mediacodec,iomx,all");
            mPlayer.setMedia(mMedia);
            mPlayer.play();
        }
    }

    public void playByNet(String path, int cache) {
        // Stored so a rebuild replays with the same value; a cache of 1000 yields
        // ":network-caching=1000" and likewise for the other three options.
        this.mCache = cache;
        if (!TextUtils.isEmpty(path)) {
            mPlayUrl = path;
            if (mMedia != null) mMedia.release();
            mMedia = new Media(mLibVLC, Uri.parse(path));
            mMedia.addOption(":network-caching=" + cache);
            mMedia.addOption(":file-caching=" + cache);
            mMedia.addOption(":live-caching=" + cache);
            mMedia.addOption(":sout-mux-caching=" +cache);
            mMedia.addOption(":codec=mediacodec,iomx,all");
            mPlayer.setMedia(mMedia);
            mPlayer.play();
        }
    }


    public void setIStateListener(IStateListener listener) {
        this.mListener = listener;
    }

    public void stop() {
        if (mPlayer != null) {
            mPlayer.stop();
        }
    }


    public void releasePlayer() {
        // Views are detached first, then media, player and finally the LibVLC instance that
        // created them, so dependents go before their owner.
        if (mIVLCVout != null) {
            mIVLCVout.detachViews();
        }
        if (mMedia != null) {
            mMedia.release();
        }
        if (mPlayer != null) {
            mPlayer.release();
        }
        if (mLibVLC != null) {
            mLibVLC.release();
        }
        // Nulling these is what onSurfaceTextureAvailable checks to decide on a rebuild.
        mIVLCVout = null;
        mPlayer = null;
        mLibVLC = null;
        mMedia = null;
    }


    /**
     * Callbacks are invoked from onEvent on the thread that delivers player events.
     */
    public interface IStateListener {
        void onPlaying();

        void onPlayStop();

        void onBufferReady();

        void onError();
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Log.d(TAG, "onLayout   changed=" + changed + "|left=" + left + "|right=" + right + "|bottom" + bottom);
        // the output is gone after the surface has been destroyed
        if (changed && ((right - left) * (bottom - top) > 0) && mIVLCVout != null)
            mIVLCVout.setWindowSize(right - left, bottom - top);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.d(TAG, "onSurfaceTextureAvailable    width+" + width + "|height=" + height);
        // releasePlayer() nulls mPlayer when the surface is destroyed, so a new surface rebuilds
        // LibVLC and replays the stored URL, if any. A cache of 0 selects the overload with fixed
        // 300 ms caching and no audio.
        if (null == mPlayer) {
            reCreatePlayer();
            if (!TextUtils.isEmpty(mPlayUrl)) {
                if(mCache ==0){
                    playByNet(mPlayUrl);
                }else{
                    playByNet(mPlayUrl,mCache);
                }
            }
        }
        // The surface is attached on every availability, and the layout listener later resizes the
        // window to the video.
        mIVLCVout.setVideoSurface(surface);
        mIVLCVout.attachViews(mOnNewVideoLayoutListener);
        if (width * height == 0)
            return;
        mIVLCVout.setWindowSize(width, height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Log.d(TAG, "onSurfaceTextureSizeChanged:width=" + width + "||height=" + height);

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Log.d(TAG, "onSurfaceTextureDestroyed");
        releasePlayer();
        // Returning true lets TextureView release the surface texture itself once this callback
        // returns.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }


    @Override
    public void onEvent(MediaPlayer.Event event) {
        // Event types other than these four are ignored.
        switch (event.type) {
            case MediaPlayer.Event.EncounteredError:
                if (mListener != null) {
                    mListener.onError();
                }
                break;
            case MediaPlayer.Event.Stopped:
                if (mListener != null) {
                    mListener.onPlayStop();
                }
                break;
            case MediaPlayer.Event.Buffering:
                if(mListener!=null){
                    // Buffering reports a percentage, and only 100 or more triggers onBufferReady;
                    // a report of 50 produces no callback.
                    if (event.getBuffering() >= 100.0f) {
                        mListener.onBufferReady();
                    }
                }
                break;
            case MediaPlayer.Event.Playing:
                if (mListener != null) {
                    mListener.onPlaying();
                }
                break;
        }
    }




}
