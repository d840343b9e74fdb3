/*
 * Stand-in for ijkplayer's player interface (tv.danmaku.ijk.media.player.IMediaPlayer). ijkplayer
 * is not served by any registry reachable here, and it is a native video decoder, which is not
 * rebuilt: this plain stand-in, written from this app's callers, declares only the members
 * VideoActivity uses. IjkMediaPlayer in this folder implements it without decoding anything.
 */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceHolder;

public interface IMediaPlayer {

    void setDisplay(SurfaceHolder holder);

    void setDataSource(Context context, Uri uri);

    void setDataSource(String path);

    void prepareAsync();

    void start();

    void pause();

    void stop();

    void release();

    /** Moves the playback position to {@code msec} milliseconds. */
    void seekTo(long msec);

    /** Milliseconds played. */
    long getCurrentPosition();

    /** Length in milliseconds, 0 when unknown. */
    long getDuration();

    boolean isPlaying();

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }
}
