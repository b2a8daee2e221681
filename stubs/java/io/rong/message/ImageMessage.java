// Plain stand-in for RongCloud's ImageMessage: an image sent from a local file. Nothing is uploaded, so the
// remote URI stays null.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {

    private final Uri localUri;

    private ImageMessage(Uri localUri) {
        this.localUri = localUri;
    }

    /**
     * Takes only the local URI; the real obtain takes a thumbnail URI and a local URI.
     */
    public static ImageMessage obtain(Uri localUri) {
        return new ImageMessage(localUri);
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public Uri getRemoteUri() {
        return null;
    }
}
