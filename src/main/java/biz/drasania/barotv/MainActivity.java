/*
 * Shows a two-page ViewPager, with IntroFragment at position 0 and VideoListFragment at 1.
 * menuReceiver is live from onCreate to onDestroy and sets the window title from local broadcasts.
 */
package biz.drasania.barotv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;

/**
 * Pages through the intro and the video list, and shows the page that announces itself as the
 * title.
 */
public class MainActivity extends FragmentActivity {
    private final BroadcastReceiver menuReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only MENU_INTRO gives the intro title; MENU_VIDEOS, the other action the filter
            // admits, gives the videos one.
            setTitle("biz.drasania.barotv.action.MENU_INTRO".equals(intent.getAction()) ? R.string.menu_intro : R.string.menu_videos);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_main);

        IntentFilter filter = new IntentFilter("biz.drasania.barotv.action.MENU_INTRO");
        filter.addAction("biz.drasania.barotv.action.MENU_VIDEOS");
        // LocalBroadcastManager delivers only broadcasts sent through it within this process, and
        // its sendBroadcast posts them to the main thread instead of running them during the
        // sender's call.
        LocalBroadcastManager.getInstance(this).registerReceiver(menuReceiver, filter);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when the FragmentManager holds no
                // fragment for that position yet, so each page is created once and then reused.
                return (position == 0) ? new IntroFragment() : new VideoListFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(menuReceiver);
        super.onDestroy();
    }
}
