/*
 * Footer view for an InfinitePlaceHolderView that appends VideoItemView rows from a shared list
 * when the library signals a load-more. onLoadMore starts a LoadTask, whose constructor launches
 * its own thread. That thread waits two seconds when items exist, then posts the view changes to
 * the main thread. Rows are added six at a time after those already shown. The listener hears
 * onAllLoaded once the end of the list is reached, and onBatchLoaded after each batch. With a null
 * or empty list, only the progress bar is hidden.
 */
package biz.drasania.barotv;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import com.mindorks.placeholderview.InfinitePlaceHolderView;

import java.util.List;

@com.mindorks.placeholderview.annotations.Layout(R.layout.ui_load_more)
public class LoadMoreHolder {

    private InfinitePlaceHolderView placeHolderView;
    /**
     * The caller's list is kept by reference, so items added to it later are seen by the next
     * batch.
     */
    private List<VideoInfo> items = null;
    private LoadMoreListener listener=null;
    private VideoItemView.VideoItemListener adapterCallback=null;

    @com.mindorks.placeholderview.annotations.View(R.id.progress_load_more)
    private ProgressBar progressBar;

    public LoadMoreHolder(InfinitePlaceHolderView placeHolderView, List<VideoInfo> mFeedList, LoadMoreListener listener, VideoItemView.VideoItemListener adapterCallback) {
        this.placeHolderView = placeHolderView;
        this.items = mFeedList;
        this.listener=listener;
        this.adapterCallback = adapterCallback;
    }

    /**
     * Called by the placeholder library through the LoadMore annotation; each call starts a new
     * thread.
     */
    @com.mindorks.placeholderview.annotations.infinite.LoadMore
    private void onLoadMore() {
        new LoadTask();
    }

    class LoadTask implements Runnable {
        public LoadTask() {
            new Thread(this).start();
        }
        @Override
        public void run() {

            // An interrupted wait prints the stack trace, and loading still goes ahead.
            try {
                if (items != null && items.size() > 0) {
                    Thread.sleep(2000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (items != null && items.size() >= 1) {
                // View changes must run on the main thread, so the work is posted to its looper.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Adds up to six more items, starting after the load-more view
                        int indexBase=placeHolderView.getViewCount()-1;
                        // Example: with six items shown plus the load-more view, indexBase is 6
                        // and items 6 to 11 are added. On the last item, or at once when every
                        // item already shows, noMoreToLoad runs and onAllLoaded fires before the
                        // loop stops. loadingDone and onBatchLoaded follow in both cases.
                        for (int i=indexBase;i<indexBase+6 && items.size()>=i;i++) {
                            // When i equals the list size no row is added, but the check below
                            // still ends loading.
                            if (i<items.size()) {
                                placeHolderView.addView(new VideoItemView(placeHolderView.getContext(), items.get(i), listener, adapterCallback));
                            }
                            if (i>=items.size()-1) {
                                placeHolderView.noMoreToLoad();
                                if (listener!=null) {
                                    try {
                                        listener.onAllLoaded();
                                    } catch (Exception e) {
                                    }
                                }
                                break;
                            }
                        }
                        placeHolderView.loadingDone();
                        if (listener!=null) {
                            try {
                                listener.onBatchLoaded();
                            } catch (Exception e) {
                            }
                        }
                    }
                });
            } else {
                // With no items, loadingDone is not called; only the progress bar is hidden, if it
                // was bound.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progressBar!=null) {
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            }
        }
    }

    public interface LoadMoreListener {
        void onAllLoaded();
        void onBatchLoaded();
    }

}
