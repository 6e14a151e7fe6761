/*
 * Inflates the second guide page from the fragment_guide_second layout and keeps no state.
 */
package com.caldario.epaper.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.res2.LayoutRes;

/**
 * The second page of the guide.
 */
public class GuideSecondFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // False leaves attaching to the framework, which adds the returned view to container
        // itself.
        return inflater.inflate(LayoutRes.fragment_guide_second, container, false);
    }
}
