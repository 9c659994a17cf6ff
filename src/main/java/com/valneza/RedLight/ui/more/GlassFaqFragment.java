package com.valneza.RedLight.ui.more;

import com.valneza.RedLight.R;

/**
 * Glass FAQ screen: the questions and answers about the glasses.
 */
public class GlassFaqFragment extends LampFaqFragment {

    @Override
    protected int layout() {
        return R.layout.fragment_glass_faq;
    }

    @Override
    protected int title() {
        return R.string.more_glass_faq;
    }
}
