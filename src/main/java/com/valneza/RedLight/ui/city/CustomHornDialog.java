/*
 * Lets the user choose between the classic horn and the city's custom horn, plays a preview of
 * each choice, and reports the choice on save. The selected option is held in custom. It starts
 * from the city, is changed by the two buttons and is redrawn by showSelection. Save passes city
 * and custom to the listener and closes the dialog. Only one MediaPlayer exists at a time, and it
 * is released on destroy.
 */
package com.valneza.RedLight.ui.city;

import android.app.Dialog;
import android.app.DialogFragment;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valneza.RedLight.R;
import com.valneza.RedLight.data.model.City;

import timber.log.Timber;

/**
 * Picks the classic horn or the city's own horn and plays a preview. setCity and setListener must
 * be called before showing, because creation and save use both without null checks. When Android
 * rebuilds the dialog (rotation, recreation) it has neither, so it closes instead of showing.
 */
public class CustomHornDialog extends DialogFragment {

	private City city;
	private boolean custom;
	private HornTypeListener listener;

	@BindView(R.id.dialog_horn_custom_text)
	TextView customHornText;
	@BindView(R.id.dialog_horn_classic_text)
	TextView classicHornText;
	@BindView(R.id.dialog_horn_custom_button)
	View customHornButton;
	@BindView(R.id.dialog_horn_classic_button)
	View classicHornButton;
	@BindView(R.id.dialog_horn_heading)
	TextView hornHeading;

	private View content;


	// Listen to selection and return chosen response
	public interface HornTypeListener {
		void onSelection(City city, boolean custom);
	}

	private MediaPlayer mediaPlayer = null;

	public CustomHornDialog() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Turning off showsDialog before dismiss keeps Android from calling onCreateDialog, which
		// would dereference the null city.
		if (city == null) {
			setShowsDialog(false);
			dismiss();
		}
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		content = getActivity().getLayoutInflater().inflate(R.layout.dialog_horn, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(content);

		AlertDialog dialog = builder.create();
		// Binding must follow inflation and come before the setText calls, since the TextView
		// fields stay null until ButterKnife fills them from content.
		ButterKnife.bind(this, content);
		hornHeading.setText(String.format(getString(R.string.horn_dialog_heading), city.name()));
		customHornText.setText(String.format(getString(R.string.horn_dialog_official), city.name()));

		// Starts from the city's stored choice; clicks change only this local flag until save.
		custom = city.custom();
		showSelection();

		return dialog;
	}

	@OnClick(R.id.dialog_horn_classic_button)
	public void classicHornClicked() {
		custom = false;
		playDefaultAudio();
		showSelection();
	}

	@OnClick(R.id.dialog_horn_custom_button)
	public void customHornClicked() {
		custom = true;
		playAudio(city);
		showSelection();
	}

	@OnClick(R.id.dialog_horn_save)
	public void onSaveClicked() {
		// Hands back the unchanged city plus the chosen flag; storing the choice is left to the
		// listener.
		listener.onSelection(city, custom);
		dismiss();
	}

	// The listener receives the chosen horn type when saved
	public void setListener(HornTypeListener listener) {
		this.listener = listener;
	}

	public void setCity(City city) {
		this.city = city;
	}

	/**
	 * Exactly one option gets the selected colour and background, and the other gets the
	 * unselected pair.
	 */
	private void showSelection() {
		if (custom) {
			customHornText.setTextColor(ContextCompat.getColor(getActivity(), R.color.dialog_horn_selected_text));
			customHornButton.setBackgroundResource(R.drawable.horn_dialog_selected_background);
			classicHornText.setTextColor(ContextCompat.getColor(getActivity(), R.color.dialog_horn_unselected_text));
			classicHornButton.setBackgroundResource(R.drawable.horn_dialog_unselected_background);

		} else {
			customHornText.setTextColor(ContextCompat.getColor(getActivity(), R.color.dialog_horn_unselected_text));
			customHornButton.setBackgroundResource(R.drawable.horn_dialog_unselected_background);
			classicHornText.setTextColor(ContextCompat.getColor(getActivity(), R.color.dialog_horn_selected_text));
			classicHornButton.setBackgroundResource(R.drawable.horn_dialog_selected_background);
		}
	}

	private void playAudio(City city) {
		// Releasing the old player first keeps previews from overlapping when the buttons are
		// tapped in quick succession.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}

		// A null city plays the classic horn
		String sound = city == null ? "classic" : city.sound();
		// The sound name is resolved as a raw resource at run time; getIdentifier returns 0 when
		// no resource has that name, so nothing plays and the name is logged.
		int soundId = getResources().getIdentifier(sound, "raw", getActivity().getPackageName());
		if (soundId == 0) {
			Timber.e("Sound resource not found: %s", sound);
		} else {
			mediaPlayer = MediaPlayer.create(getActivity(), soundId);
			mediaPlayer.start();
		}
	}

	private void playDefaultAudio() {
		playAudio(null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Frees the native player if a preview is still loaded when the fragment goes away.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
