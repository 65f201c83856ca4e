package com.lanrelin.satellite;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows the app's name and a short text about it; opened from the help dialog's neutral button.
 */
public class About extends Fragment {

    static final String TAG = "ABOUT";

    public About newInstance(){ return new About(); }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.about_frag, container, false);
    }
}
