/*
 * Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk.media.player.IjkMediaPlayer). ijkplayer
 * is not served by any registry reachable here and is a native video decoder/renderer, which is
 * not rebuilt: this plain stand-in, written from this app's callers, decodes and draws nothing.
 * It keeps a playback clock so that a screen's play/pause, seek bar, times and completion run:
 * - prepareAsync() reports onPrepared on the main Looper, after reading the length through
 *   android.media.MediaMetadataRetriever for the source (a path, file:, content: or a network
 *   url). Under Robolectric, the only place this stand-in runs, that is the retriever's shadow,
 *   which answers what a test registered for the source and contacts nothing; 0 when unknown;
 * - while playing, the position advances with SystemClock.uptimeMillis();
 * - when the position reaches a known length while playing, onCompletion is reported on the main
 *   Looper; start() after that plays from the beginning again.
 * Buffering updates are never reported (nothing is buffered).
 */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import java.util.HashMap;

public class IjkMediaPlayer implements IMediaPlayer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable completionCheck = this::checkCompletion;

    private Context sourceContext;
    private Uri sourceUri;
    private String sourcePath;
    private SurfaceHolder display;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;

    private boolean prepared;
    private boolean playing;
    private long duration;
    /** Position when the clock last stopped or was moved. */
    private long basePosition;
    /** uptimeMillis() when playing last (re)started from basePosition. */
    private long startedAt;

    public IjkMediaPlayer() {
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        display = holder;
    }

    @Override
    public void setDataSource(Context context, Uri uri) {
        sourceContext = context;
        sourceUri = uri;
        sourcePath = null;
    }

    @Override
    public void setDataSource(String path) {
        sourceContext = null;
        sourceUri = null;
        sourcePath = path;
    }

    @Override
    public void prepareAsync() {
        if (sourceUri == null && sourcePath == null) {
            throw new IllegalStateException("no data source");
        }
        handler.post(() -> {
            duration = readDuration();
            basePosition = 0;
            prepared = true;
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(this);
            }
        });
    }

    private long readDuration() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (sourceUri != null) {
                retriever.setDataSource(sourceContext, sourceUri);
            } else {
                Uri parsed = Uri.parse(sourcePath);
                String scheme = parsed.getScheme();
                if (scheme == null) {
                    retriever.setDataSource(sourcePath);
                } else if ("file".equals(scheme)) {
                    retriever.setDataSource(parsed.getPath());
                } else {
                    retriever.setDataSource(sourcePath, new HashMap<>());
                }
            }
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Math.max(0, Long.parseLong(value.trim()));
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing left to free
            }
        }
    }

    @Override
    public void start() {
        if (!prepared || playing) {
            return;
        }
        if (duration > 0 && basePosition >= duration) {
            basePosition = 0;
        }
        startedAt = SystemClock.uptimeMillis();
        playing = true;
        scheduleCompletion();
    }

    @Override
    public void pause() {
        if (!playing) {
            return;
        }
        basePosition = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(completionCheck);
    }

    @Override
    public void stop() {
        playing = false;
        prepared = false;
        basePosition = 0;
        // Also drops an onPrepared not yet delivered.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void release() {
        stop();
        display = null;
        sourceContext = null;
        sourceUri = null;
        sourcePath = null;
        onPreparedListener = null;
        onCompletionListener = null;
        onBufferingUpdateListener = null;
    }

    @Override
    public void seekTo(long msec) {
        long target = Math.max(0, msec);
        if (duration > 0) {
            target = Math.min(target, duration);
        }
        basePosition = target;
        if (playing) {
            startedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
    }

    @Override
    public long getCurrentPosition() {
        long position = playing ? basePosition + (SystemClock.uptimeMillis() - startedAt) : basePosition;
        return duration > 0 ? Math.min(position, duration) : position;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completionCheck);
        if (playing && duration > 0) {
            handler.postDelayed(completionCheck, Math.max(0, duration - getCurrentPosition()));
        }
    }

    private void checkCompletion() {
        if (!playing) {
            return;
        }
        if (getCurrentPosition() < duration) {
            scheduleCompletion();
            return;
        }
        basePosition = duration;
        playing = false;
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(this);
        }
    }
}
