/*
 * Help screen for the light. It inflates its layout, sets the up arrow and title on the action
 * bar, and binds two click handlers through ButterKnife. The FAQ row swaps LampFaqFragment into
 * fragment_holder with a back-stack entry. The call row opens the dialer with the help number.
 * onDestroyView restores the More tab title.
 */
package com.valneza.RedLight.ui.more;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valneza.RedLight.R;

public class LightFaqFragment extends Fragment {
    private ActionBar actionBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_light_faq, container, false);

        actionBar = (((AppCompatActivity) getActivity()).getSupportActionBar());

        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.more_help_light).toUpperCase());
        }

        // Binding needs the inflated view, so it has to follow inflate.
        ButterKnife.bind(this, view);

        return view;
    }

    /**
     * addToBackStack lets Back return to this screen. commitAllowingStateLoss does not throw if
     * state is already saved, but the change may then be lost on restore. The result is always
     * true.
     */
    private boolean launchFragment(Fragment fragment) {
        getFragmentManager().beginTransaction().replace(R.id.fragment_holder, fragment).addToBackStack(null).commitAllowingStateLoss();
        return true;
    }

    @Override
    public void onDestroyView() {
        // This reverses the up arrow and title set in onCreateView, before the view is torn down.
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setTitle(getString(R.string.tab_more).toUpperCase());
        }

        super.onDestroyView();
    }

    @OnClick(R.id.more_light_faq)
    public void faqClicked(View view){
        launchFragment(new LampFaqFragment());
    }

    @OnClick(R.id.more_light_call)
    public void callClicked(View view) {
        // ACTION_DIAL only fills in the dialer, so the user still places the call; the tel_help
        // string is parsed as the dial URI.
        Intent call = new Intent(Intent.ACTION_DIAL);
        call.setData(Uri.parse(getString(R.string.tel_help)));
        startActivity(call);
    }
}
