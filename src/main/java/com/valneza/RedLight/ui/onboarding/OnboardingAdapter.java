/*
 * Supplies four onboarding pages to a ViewPager, inflating one layout per position and removing it
 * again in destroyItem. Only the last page is bound with Butter Knife, so its get-started button
 * reaches onGetStarted, which forwards the tap to the StartedListener given at construction.
 */
package com.valneza.RedLight.ui.onboarding;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valneza.RedLight.R;

public class OnboardingAdapter extends PagerAdapter {

	private StartedListener listener;
	private Context context;

	public OnboardingAdapter(Context context, StartedListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@OnClick(R.id.onboarding_get_started)
	public void onGetStarted() {
		// listener may be null, and a click then does nothing.
		if (listener != null) {
			listener.onClick();
		}
	}

	public interface StartedListener {
		void onClick();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View page = null;
		switch(position) {
			case 0:
				page = inflater.inflate(R.layout.onboarding_page_1, container, false);
				break;
			case 1:
				page = inflater.inflate(R.layout.onboarding_page_2, container, false);
				break;
			case 2:
				page = inflater.inflate(R.layout.onboarding_page_3, container, false);
				break;
			case 3:
				page = inflater.inflate(R.layout.onboarding_page_4, container, false);
				// Only this page is bound, so the get-started click handler is wired just for the
				// fourth layout.
				ButterKnife.bind(this, page);
				break;
		}
		// A position outside 0 to 3 leaves page null, so nothing is added and null is returned.
		if (page != null) {
			container.addView(page);
		}
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View page = (View) object;
		container.removeView(page);
	}

	@Override
	public int getCount() {
		return 4;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the page view itself as the
		// key.
		return view == object;
	}

}
