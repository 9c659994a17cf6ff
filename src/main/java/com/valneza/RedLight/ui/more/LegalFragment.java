/*
 * Reuses LampFaqFragment's view and action bar handling, swapping only the inflated layout and the
 * title string.
 */
package com.valneza.RedLight.ui.more;

import com.valneza.RedLight.R;

/**
 * Legal screen: the legal notice text.
 */
public class LegalFragment extends LampFaqFragment {

    @Override
    protected int layout() {
        return R.layout.fragment_legal;
    }

    @Override
    protected int title() {
        return R.string.more_legal;
    }
}
