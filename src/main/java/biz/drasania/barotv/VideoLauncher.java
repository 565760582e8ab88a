/*
 * Hands a video's URL to whichever activity the system picks for viewing it.
 */
package biz.drasania.barotv;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class VideoLauncher {
    /**
     * Opens the video's URL with ACTION_VIEW, started from the given context with the given flags.
     */
    public static void launch(Context context, VideoInfo video, int flags) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(video.getVideoUrl()));
        intent.setFlags(flags);
        // Throws ActivityNotFoundException when no app handles the URL; outside an activity, flags
        // need FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(intent);
    }
}
