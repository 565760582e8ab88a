/*
 * Fragment that inflates the ui_intro layout and sends a local MENU_INTRO broadcast each time its
 * visible hint is set to true. onCreate, onCreateView and onPause all set the hint to false, which
 * sends nothing, so the broadcast comes only from an outside call passing true.
 */
package biz.drasania.barotv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Intro page that sends the MENU_INTRO intent whenever setUserVisibleHint is passed true.
 */
public class IntroFragment extends android.support.v4.app.Fragment {
    private Context context=null;
    private boolean introShown=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUserVisibleHint(false);
        context=getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        setUserVisibleHint(false);
        View rootView = inflater.inflate(R.layout.ui_intro, container, false);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Holds the last hint value.
        introShown=isVisibleToUser;
        if (introShown) {
            try {
                // A failure while sending is ignored; the hint is already stored.
                android.support.v4.content.LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("biz.drasania.barotv.action.MENU_INTRO"));
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        setUserVisibleHint(false);
    }
}
