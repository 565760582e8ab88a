/*
 * Binds one VideoInfo to a list row through the PlaceHolderView annotations. The library injects
 * the annotated views and then calls the @Resolve method, which fills the title and wires both
 * taps to the VideoItemListener given at construction. This class only stores the context and the
 * load-more listener.
 */
package biz.drasania.barotv;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

@com.mindorks.placeholderview.annotations.Layout(R.layout.ui_video_item)
public class VideoItemView {
    private Context context = null;
    private VideoInfo video = null;
    private LoadMoreHolder.LoadMoreListener searchCallback = null;
    private VideoItemListener clickListener = null;

    @com.mindorks.placeholderview.annotations.View(R.id.tx_video_title)
    private TextView titleView;

    @com.mindorks.placeholderview.annotations.View(R.id.btn_detail)
    private ImageButton detailButton;

    public VideoItemView(Context context, VideoInfo video, LoadMoreHolder.LoadMoreListener searchCallback, VideoItemListener clickListener) {
        this.context = context;
        this.video = video;
        this.searchCallback = searchCallback;
        this.clickListener = clickListener;
    }

    /**
     * Both callbacks receive the same VideoInfo this row was built with.
     */
    public static interface VideoItemListener {
        void onTitleClick(VideoInfo video);
        void onDetailClick(VideoInfo video);
    }

    @com.mindorks.placeholderview.annotations.Resolve
    private void onResolved() {
        // Title
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (video.getCustomTitle() != null) {
                titleView.setText(Html.fromHtml((video.getCustomTitle() != null) ? video.getCustomTitle() : "", Html.FROM_HTML_MODE_LEGACY));
            } else {
                titleView.setText(Html.fromHtml((video.getTitle() != null) ? video.getTitle() : "", Html.FROM_HTML_MODE_LEGACY));
            }
        } else {
            if (video.getCustomTitle() != null) {
                titleView.setText(Html.fromHtml((video.getCustomTitle() != null) ? video.getCustomTitle() : ""));
            } else {
                titleView.setText(Html.fromHtml((video.getTitle() != null) ? video.getTitle() : ""));
            }
        }

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes the tap do nothing, and any exception the listener throws
                // is swallowed so a tap cannot crash the row.
                if (clickListener != null) {
                    try {
                        clickListener.onTitleClick(video);
                    } catch (Exception ex) {
                    }
                }
            }
        });

        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    try {
                        clickListener.onDetailClick(video);
                    } catch (Exception ex) {
                    }
                }
            }
        });
    }
}
