package com.telnonix.bkxt.thridp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.telnonix.ants.Ants;

/**
 * 分享: hands a text with its link to the system share sheet (there is no one-key share panel).
 */
public class Share {

    /**
     * Shares a page, e.g. a goods detail. The image can't travel in a plain-text share, so only
     * the text and the link are sent.
     */
    public static void share(Context ctx, String text, String url, String imageUrl) {
        // The text and the link are joined by one space, so the link ends EXTRA_TEXT.
        send(ctx, "布课学堂", text + " " + url);
    }

    /**
     * Invites a friend to the student app.
     */
    public static void sshareApp(Context ctx) {
        // The link is built from Ants.HOST() on every call.
        send(ctx, "布课学堂", "我在布课学堂找老师、约课，推荐你也来试试：" + Ants.HOST() + "/?app=student");
    }

    /**
     * Recommends the teacher app to a teacher.
     */
    public static void tshareApp(Context ctx) {
        send(ctx, "布课学堂教师端", "我在布课学堂开课授课，推荐您也来加入：" + Ants.HOST() + "/?app=teacher");
    }

    private static void send(Context ctx, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, "分享到");
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(ctx instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(chooser);
    }
}
