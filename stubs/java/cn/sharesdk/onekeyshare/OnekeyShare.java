// Plain stand-in for ShareSDK's OnekeyShare panel: show() hands the title, text and link to the system share
// sheet (Intent.ACTION_SEND, text/plain, in a chooser).
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class OnekeyShare {

    private String title;
    private String titleUrl;
    private String text;
    private String url;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** The system share sheet carries text only, so the image is not shared. */
    public void setImageUrl(String imageUrl) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void show(Context context) {
        StringBuilder body = new StringBuilder();
        for (String part : new String[]{text, url != null ? url : titleUrl}) {
            if (part != null && part.length() > 0) {
                body.append(body.length() > 0 ? "\n" : "").append(part);
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        if (title != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        send.putExtra(Intent.EXTRA_TEXT, body.toString());
        Intent chooser = Intent.createChooser(send, "分享到");
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
