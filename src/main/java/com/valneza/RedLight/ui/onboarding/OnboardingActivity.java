/*
 * Shows a ViewPager of onboarding pages whose adapter receives this activity and a callback that
 * opens RegisterActivity. It returns no presenter and a fixed analytics name.
 */
package com.valneza.RedLight.ui.onboarding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.valneza.RedLight.R;
import com.valneza.RedLight.ui.BaseActivity;
import com.valneza.RedLight.ui.BaseMvp;
import com.valneza.RedLight.ui.register.RegisterActivity;

/**
 * The four onboarding pages; "get started" on the last one opens registration.
 */
public class OnboardingActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, OnboardingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);

        ViewPager pager = (ViewPager) findViewById(R.id.onboarding_pager);
        // The lambda's this is the activity, so RegisterActivity.start is given the activity, not
        // the pager or the adapter.
        pager.setAdapter(new OnboardingAdapter(this, () -> RegisterActivity.start(this)));
    }

    @Override
    protected BaseMvp.Presenter presenter() {
        return null;
    }

    @Override
    protected String getAnalyticsName() {
        return "Onboarding";
    }
}
