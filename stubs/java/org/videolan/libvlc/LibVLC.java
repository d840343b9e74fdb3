/*
 * Stand-in for libVLC's LibVLC (org.videolan.libvlc.LibVLC). The real library is served, but it
 * runs only on Android's native libraries, which cannot load under Robolectric (this app's host);
 * it is a video renderer, which is not rebuilt. This plain stand-in, written from this app's
 * callers (org.videolan.integrate.VlcPlayer), keeps the options it is given and nothing more.
 */
package org.videolan.libvlc;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public class LibVLC {

    private final Context context;
    private final List<String> options;
    private boolean released;

    public LibVLC(Context context, List<String> options) {
        this.context = context;
        this.options = options == null ? new ArrayList<>() : new ArrayList<>(options);
    }

    public void release() {
        released = true;
    }
}
