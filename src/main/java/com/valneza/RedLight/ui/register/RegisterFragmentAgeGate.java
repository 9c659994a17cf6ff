package com.valneza.RedLight.ui.register;

import com.valneza.RedLight.R;
import com.valneza.RedLight.ui.BaseFragment;
import com.valneza.RedLight.ui.BaseMvp;

/**
 * Shown instead of the next page when the user is too young. Nothing is stored.
 */
public class RegisterFragmentAgeGate extends BaseFragment {

    public static RegisterFragmentAgeGate newInstance() {
        return new RegisterFragmentAgeGate();
    }

    @Override
    protected int layout() {
        return R.layout.fragment_register_age_gate;
    }

    @Override
    protected BaseMvp.Presenter presenter() {
        return null;
    }

    @Override
    protected String getAnalyticsName() {
        return "AgeGate";
    }
}
