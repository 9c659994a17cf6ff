package com.valneza.RedLight.ui.more;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valneza.RedLight.R;

/**
 * Red light FAQ screen, opened from LightFaqFragment: the questions and answers about the lamp.
 * The other plain text screens of the More tab extend it with their own layout and title.
 */
public class LampFaqFragment extends Fragment {
    private ActionBar actionBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(layout(), container, false);

        // Kept so onDestroyView can undo the title and up arrow set here.
        actionBar = (((AppCompatActivity) getActivity()).getSupportActionBar());

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(title()).toUpperCase());
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setTitle(getString(R.string.tab_more).toUpperCase());
        }

        super.onDestroyView();
    }

    protected int layout() {
        return R.layout.fragment_lamp_faq;
    }

    protected int title() {
        return R.string.more_lamp_faq;
    }
}
