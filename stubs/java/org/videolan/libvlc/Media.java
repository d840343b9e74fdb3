/*
 * Stand-in for libVLC's Media (org.videolan.libvlc.Media). The real library is served, but it runs
 * only on Android's native libraries, which cannot load under Robolectric (this app's host). This
 * plain stand-in, written from this app's callers (org.videolan.integrate.VlcPlayer), holds the
 * stream's Uri, which MediaPlayer.play() probes, and the options it is given.
 */
package org.videolan.libvlc;

import android.net.Uri;
import java.util.ArrayList;
import java.util.List;

public class Media {

    private final LibVLC libVLC;
    private final Uri uri;
    private final List<String> options = new ArrayList<>();
    private boolean released;

    public Media(LibVLC libVLC, Uri uri) {
        this.libVLC = libVLC;
        this.uri = uri;
    }

    public void addOption(String option) {
        options.add(option);
    }

    public Uri getUri() {
        return uri;
    }

    public void release() {
        released = true;
    }
}
