package biz.drasania.barotv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Intro page that sends the MENU_INTRO intent whenever g is passed true.
 */
public class IntroFragment extends android.support.v4.a.i {
    private Context context=null;
    private boolean introShown=false;

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // Passing false only clears introShown. The intent is sent only on true.
        g(false);
        context=n();
    }

    @Override
    public View a(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        g(false);
        View rootView = inflater.inflate(R.layout.ui_intro, container, false);
        return rootView;
    }

    @Override
    public void g(boolean isVisibleToUser) {
        super.g(isVisibleToUser);
        introShown=isVisibleToUser;
        if (introShown) {
            try {
                // A failure to send is ignored.
                android.support.v4.b.c.a(n()).a(new Intent("biz.drasania.barotv.action.MENU_INTRO"));
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void D() {
        super.D();
        g(false);
    }
}
