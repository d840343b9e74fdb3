/*
 * Stand-in for libVLC's MediaPlayer (org.videolan.libvlc.MediaPlayer) with its Event and
 * EventListener. The real library is served, but it runs only on Android's native libraries, which
 * cannot load under Robolectric (this app's host); it is a video renderer, which is not rebuilt.
 * This plain stand-in, written from this app's callers (org.videolan.integrate.VlcPlayer), decodes
 * and draws nothing:
 * - play() checks on a background thread whether the stream's host:port (from the Media's Uri;
 *   http 80, https 443 and rtsp 554 when the Uri names no port) accepts a TCP connection within
 *   a short timeout, then reports Event.Playing, else Event.EncounteredError;
 * - stop() reports Event.Stopped when a play() was under way;
 * - events reach the listener on the main Looper; none after release().
 * The event type values are those of libvlc's public event list (libvlc_MediaPlayer* events).
 */
package org.videolan.libvlc;

import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import org.videolan.libvlc.interfaces.IVLCVout;

public class MediaPlayer {

    /** How long play() waits for the stream's port to accept a connection. */
    private static final int CONNECT_TIMEOUT_MS = 2000;

    public static class Event {
        public static final int Buffering = 0x103;
        public static final int Playing = 0x104;
        public static final int Stopped = 0x106;
        public static final int EncounteredError = 0x10a;

        public final int type;
        private final float buffering;

        Event(int type) {
            this(type, 0f);
        }

        Event(int type, float buffering) {
            this.type = type;
            this.buffering = buffering;
        }

        /** Percent buffered, for a Buffering event. */
        public float getBuffering() {
            return buffering;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    private final LibVLC libVLC;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final VideoOutput vout = new VideoOutput();
    private EventListener listener;
    private Media media;
    private boolean started;
    private boolean released;
    /** Bumped by each play(), stop() and release(), so a late probe result is dropped. */
    private int generation;

    public MediaPlayer(LibVLC libVLC) {
        this.libVLC = libVLC;
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public void play() {
        if (released || media == null) {
            return;
        }
        final int playGeneration;
        synchronized (this) {
            playGeneration = ++generation;
        }
        started = true;
        final Uri uri = media.getUri();
        Thread probe = new Thread(() -> {
            int type = answers(uri) ? Event.Playing : Event.EncounteredError;
            mainHandler.post(() -> {
                synchronized (MediaPlayer.this) {
                    if (playGeneration != generation) {
                        return;
                    }
                }
                if (type == Event.EncounteredError) {
                    started = false;
                }
                deliver(new Event(type));
            });
        }, "vlc-stand-in-probe");
        probe.setDaemon(true);
        probe.start();
    }

    public void stop() {
        if (released) {
            return;
        }
        synchronized (this) {
            generation++;
        }
        if (started) {
            started = false;
            mainHandler.post(() -> deliver(new Event(Event.Stopped)));
        }
    }

    public void release() {
        synchronized (this) {
            generation++;
        }
        released = true;
        started = false;
        listener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void deliver(Event event) {
        if (!released && listener != null) {
            listener.onEvent(event);
        }
    }

    /** Whether the stream's host:port accepts a TCP connection in time. */
    private static boolean answers(Uri uri) {
        if (uri == null || uri.getHost() == null) {
            return false;
        }
        int port = uri.getPort();
        if (port < 0) {
            String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
            switch (scheme) {
                case "http":
                    port = 80;
                    break;
                case "https":
                    port = 443;
                    break;
                case "rtsp":
                    port = 554;
                    break;
                default:
                    return false;
            }
        }
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(uri.getHost(), port), CONNECT_TIMEOUT_MS);
            return true;
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
    }

    /** Remembers the surface, listener and size it is handed; draws nothing. */
    private static final class VideoOutput implements IVLCVout {
        private SurfaceTexture surface;
        private OnNewVideoLayoutListener layoutListener;
        private boolean attached;
        private int width;
        private int height;

        @Override
        public void setVideoSurface(SurfaceTexture surfaceTexture) {
            surface = surfaceTexture;
        }

        @Override
        public void attachViews(OnNewVideoLayoutListener onNewVideoLayoutListener) {
            layoutListener = onNewVideoLayoutListener;
            attached = true;
        }

        @Override
        public void detachViews() {
            attached = false;
            layoutListener = null;
        }

        @Override
        public void setWindowSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
