/*
 * Runs the connection step of red light setup. Once the view exists, it asks BlinkupController for
 * the device's token status. On success, the agent URL and the device and plan ids go to a
 * RedLightConnectionPresenter, which is given this fragment as its view. An error shows a
 * snackbar, and a timeout stops the animation and moves to the try-again screen. The host
 * activity, when it implements RedLightFragmentController, supplies the try-again screen and the
 * help decision. Both cancel and onDestroy stop the token status polling.
 */
package com.valneza.RedLight.ui.redlight.setup.connection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ParseException;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valneza.RedLight.R;
import com.valneza.RedLight.data.DataManager;
import com.valneza.RedLight.data.analytics.AnalyticsManager;
import com.valneza.RedLight.data.analytics.SalesforceManager;
import com.valneza.RedLight.ui.BaseActivity;
import com.valneza.RedLight.ui.BaseFragment;
import com.valneza.RedLight.ui.BaseMvp;
import com.valneza.RedLight.ui.main.MainMenuActivity;
import com.valneza.RedLight.ui.redlight.setup.RedLightFragmentController;
import com.drarevel.blinkup.BlinkupController;
import com.drarevel.blinkup.TokenStatusCallback;
import com.salesforce.marketingcloud.MarketingCloudSdk;
import com.salesforce.marketingcloud.registration.RegistrationManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import timber.log.Timber;

public class RedLightConnectionFragment extends BaseFragment implements RedLightConnectionView {

	/**
	 * Set only in onAttach when the host implements RedLightFragmentController. It stays null
	 * otherwise, and every use checks for that.
	 */
	private RedLightFragmentController redLightFragmentController;
	private RedLightConnectionPresenter presenter;
	private BlinkupController blinkupController;
	/**
	 * 30 * 1000 gives 30000, which is passed as the timeout to getTokenStatus.
	 */
	private static final int STATUS_TIMEOUT = 30 * 1000;

	@BindView(R.id.redlight_connection_content)
	View content;

	@BindView(R.id.redlight_connection_cancel)
	Button cancelBtn;

	@BindView(R.id.redlight_connection_connecting)
	TextView connecting;

	@BindView(R.id.redlight_connection_animation)
	GifImageView connectingAnimation;

	@BindView(R.id.redlight_connection_success)
	TextView connectionSuccess;

	@BindView(R.id.redlight_connection_tick)
	ImageView connectedTick;

	@Inject
	DataManager dataManager;

	@Inject
	AnalyticsManager analyticsManager;

	public static RedLightConnectionFragment newInstance() {
		return new RedLightConnectionFragment();
	}

	public RedLightConnectionFragment() {

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both onAttach overloads set the controller because, depending on the platform version,
		// only one of them may be called.
		if (activity instanceof RedLightFragmentController) {
			redLightFragmentController = (RedLightFragmentController) activity;
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		if (context instanceof RedLightFragmentController) {
			redLightFragmentController = (RedLightFragmentController) context;
		}
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Injection must run before the presenter is built, because the presenter takes
		// dataManager and analyticsManager.
		getComponent().inject(this);
		presenter = new RedLightConnectionPresenter(this, dataManager, analyticsManager);
		ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(false);
			actionBar.setDisplayShowHomeEnabled(false);
		}
		// The success text and tick start hidden; redLightConnected reveals them.
		connectionSuccess.setVisibility(View.INVISIBLE);
		connectedTick.setVisibility(View.INVISIBLE);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		blinkupController = BlinkupController.getInstance();
		// Starting the check here, after onCreateView, means presenter is already set by the time
		// the callback uses it.
		blinkupController.getTokenStatus(callback, STATUS_TIMEOUT);
	}

	/**
	 * The field is initialised at construction, but its methods only run after getTokenStatus in
	 * onViewCreated, so they can use presenter and the bound views.
	 */
	private TokenStatusCallback callback = new TokenStatusCallback() {
		@Override
		public void onSuccess(JSONObject json) {
			// json.getString throws JSONException when a key is missing, and that case lands in
			// onError. The trim calls strip surrounding whitespace from each value.
			try {
				String impeeId = json.getString("impee_id");
				if (impeeId != null) {
					impeeId = impeeId.trim();
				}
				String planId = json.getString("plan_id");
				if (planId != null) {
					planId = planId.trim();
				}
				String agentURL = json.getString("agent_url");
				if (agentURL != null) {
					agentURL = agentURL.trim();
				}
				Timber.d("### Blinkup token ok: %s", impeeId);
				presenter.storeRedLightVersion(agentURL);
				presenter.registerRedLight(impeeId, planId);
			} catch (JSONException e) {
				onError(e.getMessage());
			} catch (ParseException e) {
				onError(e.getMessage());
			}
		}

		@Override
		public void onError(String message) {
			// The message argument is not shown; the user always sees the same registration error
			// text.
			showError(getString(R.string.redlight_registration_error));
		}

		@Override
		public void onTimeout() {
			Timber.d("Timeout in red light connection");
			redlightTimeout();
		}
	};

	@Override
	protected int layout() {
		return R.layout.fragment_redlight_connection;
	}

	@Override
	protected BaseMvp.Presenter presenter() {
		return null;
	}

	private void stopConnectionAnimation() {
		if (connectingAnimation != null) {
			// Assumes the image view holds a GifDrawable; the null check covers a view with no
			// drawable. Stopping and then seeking to the frame count leaves the animation parked
			// at its end instead of mid-loop.
			GifDrawable gif = ((GifDrawable) connectingAnimation.getDrawable());
			if (gif != null) {
				gif.stop();
				gif.seekToFrame(gif.getNumberOfFrames());
			}
		}
	}

	@Override
	public void showHelpDialog() {
		// FAQs opens the FAQ URL in a browser, back only dismisses the dialog, and call opens the
		// dialer with the help number.
		new AlertDialog.Builder(getActivity())
				.setMessage(getString(R.string.more_help_summary))
				.setNegativeButton(R.string.more_faqs_title, (dialog, which) -> showFaqs())
				.setNeutralButton(R.string.back, null)
				.setPositiveButton(R.string.more_call_title, (dialog, which) -> callForHelp())
				.show();
	}

	@Override
	public void startMainMenuScreen() {
		MainMenuActivity.start(getActivity());
	}

	@Override
	public void redLightConnected() {
		// requestSdk hands over the SDK through a listener, so the sync attributes are written
		// whenever it is ready, separately from the UI changes below.
		MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
			@Override
			public void ready(MarketingCloudSdk marketingCloudSdk) {
				RegistrationManager registrationManager = marketingCloudSdk.getRegistrationManager();

				// Records today's date as year-month-day in the device's default time zone,
				// alongside a synced flag of "1".
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				String syncDate = dateFormat.format(new Date());

				registrationManager.edit()
						.setAttribute(SalesforceManager.lamp_synced,"1")
						.setAttribute(SalesforceManager.lamp_sync_date, syncDate).commit();
			}
		});

		stopConnectionAnimation();
		connecting.setText(getString(R.string.redlight_connection_connected));
		connectionSuccess.setVisibility(View.VISIBLE);
		connectedTick.setVisibility(View.VISIBLE);
		// The cancel button keeps its click handler, so after success the relabelled button still
		// goes through presenter.onCancelClicked.
		cancelBtn.setText(getString(R.string.redlight_connection_finish));
		presenter.onRedLightConnection();
	}

	private void showFaqs() {
		Intent browse = new Intent(Intent.ACTION_VIEW);
		browse.setData(Uri.parse(getString(R.string.url_faqs)));
		startActivity(browse);
	}

	private void callForHelp() {
		// ACTION_DIAL only opens the dialer with the number filled in and does not place the call
		// itself.
		Intent dial = new Intent(Intent.ACTION_DIAL);
		dial.setData(Uri.parse(getString(R.string.tel_help)));
		startActivity(dial);
	}

	@Override
	public void redLightRetry() {
		// The try-again screen is shown first. The help dialog then appears only if the controller
		// reports that help is needed, and never when there is no controller.
		showRedLightTryAgainFragment();

		boolean help = false;
		if (redLightFragmentController != null) {
			help = redLightFragmentController.isHelpNeeded();
		}
		if (help) {
			showHelpDialog();
		}
	}

	private void redlightTimeout() {
		// The animation is stopped before the retry flow takes over from this screen.
		stopConnectionAnimation();
		redLightRetry();
	}

	@OnClick(R.id.redlight_connection_cancel)
	public void cancelClicked() {
		// cancel potentially running token status check
		if (blinkupController != null) {
			blinkupController.cancelTokenStatusPolling();
		}

		presenter.onCancelClicked();
	}

	@Override
	public void onDestroy() {
		// cancel potentially running token status check
		// f.ex. just dismiss this fragment before callback is called
		if (blinkupController != null) {
			blinkupController.cancelTokenStatusPolling();
		}
		super.onDestroy();
	}

	private void showError(String error) {
		// content is null once the views are unbound, and a snackbar needs a view to anchor to, so
		// the error is then skipped.
		if (content != null) {
			Snackbar.make(content, error, Snackbar.LENGTH_LONG).show();
		}
	}

	@Override
	public void showRedLightTryAgainFragment() {
		// Without a controller host this does nothing.
		if (redLightFragmentController != null) {
			redLightFragmentController.showRedLightTryAgainFragment();
		}
	}

	@Override
	protected String getAnalyticsName() {
		return "ConnectRedLight";
	}
}
