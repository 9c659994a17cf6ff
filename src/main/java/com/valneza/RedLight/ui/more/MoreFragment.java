/*
 * Menu for the More tab: six buttons each open a sub-screen or an external link. onCreateView
 * injects AnalyticsManager, sets the action bar title and subscribes to button clicks through
 * RxView. Four buttons put fragments into fragment_holder on the back stack. Two record an
 * analytics event and then open a URL. An optional deep link in the arguments can jump straight to
 * the details or glasses FAQ screen, and it is read once.
 */
package com.valneza.RedLight.ui.more;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;

import com.valneza.RedLight.R;
import com.valneza.RedLight.RedLightApp;
import com.valneza.RedLight.data.analytics.AnalyticsManager;
import com.valneza.RedLight.ui.AbsBaseActivity;
import com.valneza.RedLight.ui.BaseFragment;
import com.valneza.RedLight.ui.BaseMvp;
import com.jakewharton.rxbinding.view.RxView;

import javax.inject.Inject;

@SuppressWarnings({"deprecation", "FieldCanBeLocal", "UnusedDeclaration"})
public class MoreFragment extends BaseFragment {

    // This is the arguments key that newInstance(String) writes and onCreateView reads and
    // removes.
    private static final String ARG_DEEP_LINK = "deep_link";

    @BindView (R.id.more_list_details)
    Button detailsButton;

    @BindView (R.id.more_list_shop)
    Button shopButton;

    @BindView (R.id.more_list_emoji)
    Button emojiButton;

    @BindView (R.id.more_list_lamp_faq)
    Button lampFaqButton;

    @BindView (R.id.more_list_glass_faq)
    Button glassFaqsButton;

    @BindView (R.id.more_list_legal)
    Button legalButton;

    @Inject
    AnalyticsManager analyticsManager;

    // With no arguments set, getArguments returns null and the deep link block is skipped.
    public static MoreFragment newInstance() {
        return new MoreFragment();
    }

    public static MoreFragment newInstance(String deepLink) {
        final Bundle bundle = new Bundle();
        // The deep link goes into the arguments; it is removed once it has opened its sub-screen.
        bundle.putString(ARG_DEEP_LINK, deepLink);

        MoreFragment moreFragment = new MoreFragment();
        moreFragment.setArguments(bundle);

        return moreFragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The bound buttons are used below, so they must be set once this returns.
        final View view = super.onCreateView(inflater, container, savedInstanceState);

        ((RedLightApp) getActivity().getApplication()).component().inject(this);

        // The activity must be an AbsBaseActivity, or this cast throws.
        final ActionBar actionBar = ((AbsBaseActivity) getActivity()).getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(getString(R.string.tab_more).toUpperCase());
        }

        // The click subscriptions are made again on each onCreateView, on that view's buttons.
        RxView.clicks(detailsButton).subscribe(v -> {
            launchFragment(new DetailFragment());
        });

        RxView.clicks(emojiButton).subscribe(v -> onEmojiClicked());

        RxView.clicks(shopButton).subscribe(v -> onShopClicked());

        RxView.clicks(lampFaqButton).subscribe(v -> launchFragment(new LightFaqFragment()));

        RxView.clicks(glassFaqsButton).subscribe(v -> {
           launchFragment(new GlassFaqFragment());
        });

        RxView.clicks(legalButton).subscribe(v -> {
            launchFragment(new LegalFragment());
        });

        Bundle args = getArguments();

        // Only the two links below open a sub-screen; any other value leaves the menu showing.
        // The link is used once, so back from the sub-screen stays on the menu.
        if (args != null) {
            String deepLink = args.getString(ARG_DEEP_LINK, "");
            args.remove(ARG_DEEP_LINK);

            if (deepLink.equals("bud://mydetails")) {
                launchFragment(new DetailFragment());
            }
            else if (deepLink.equals("bud://glassesfaqs")) {
                launchFragment(new GlassFaqFragment());
            }
        }

        return view;
    }

    // Same transaction as in LightFaqFragment: it replaces fragment_holder, adds a back-stack
    // entry and allows state loss. The result is always true.
    private boolean launchFragment(Fragment fragment) {
        getFragmentManager().beginTransaction().replace(R.id.fragment_holder, fragment).addToBackStack(null).commitAllowingStateLoss();
        return true;
    }

    // The analytics event is recorded first, then url_emoji is handed to whatever app handles
    // ACTION_VIEW for it.
    private boolean onEmojiClicked() {
        analyticsManager.trackEmojiClicked();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(getString(R.string.url_emoji)));
        startActivity(intent);
        return true;
    }

    // Same order as onEmojiClicked, with the shop event and the url_shop string.
    private boolean onShopClicked() {
        analyticsManager.trackShopClicked();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(getString(R.string.url_shop)));
        startActivity(intent);
        return true;
    }

    @Override
    protected int layout() {
        return R.layout.fragment_more;
    }

    @Override
    protected BaseMvp.Presenter presenter() {
        return null;
    }

    // DetailFragment returns null here, while this menu reports "More".
    @Override
    protected String getAnalyticsName() {
        return "More";
    }
}
