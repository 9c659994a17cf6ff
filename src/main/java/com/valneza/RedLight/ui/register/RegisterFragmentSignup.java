/*
 * Shows the sign-up form of registration: name, email, a province spinner, a birth date, terms,
 * privacy and subscribe boxes, and a sign-up button. onCreateView fills the spinner, builds the
 * linked checkbox labels and restores earlier values from registerPresenter. It then routes every
 * input change to checkToEnableSignUp, which dims the button until isFormComplete(false) passes.
 * The button is only dimmed, never disabled, so onSignup validates again with errors shown before
 * it copies the values into the presenter and calls signup(true). The birth field's text is what
 * counts as the date: setBirth formats into it and getBirth parses it back with the same short
 * locale format.
 */
package com.valneza.RedLight.ui.register;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.valneza.RedLight.R;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

import rx.Observable;

public class RegisterFragmentSignup extends RegisterBaseFragment {

    /**
     * These bound fields are set by the view binder and become null again after it unbinds.
     */
    @BindView(R.id.register_name)
    EditText name;
    @BindView(R.id.register_email)
    EditText email;
    @BindView(R.id.register_province_title)
    TextView provinceTitle;
    @BindView(R.id.register_province)
    Spinner province;
    @BindView(R.id.register_birth)
    EditText birth;
    @BindView(R.id.register_terms)
    CheckBox terms;
    @BindView(R.id.register_privacy)
    CheckBox privacy;
    @BindView(R.id.register_subscribe)
    CheckBox subscribe;
    @BindView(R.id.register_signup)
    Button signUpButton;

    @Override
    protected int layout() {
        return R.layout.fragment_register_signup;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Everything below uses the bound view fields and registerPresenter, so this call and the
        // inject must come first.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        getComponent().inject(this);


        // The fourth argument is a DummyProvinceItem, and isFormComplete treats it as "no province
        // chosen" whenever it is the selected item.
        NoDefaultSpinnerAdapter<ProvinceItem> adapter = new NoDefaultSpinnerAdapter<>(getActivity().getApplicationContext(), R.layout.province_spinner, getProvinceOrStateItems(), new DummyProvinceItem());
        adapter.setDropDownViewResource(R.layout.item_spinner_city);
        province.setAdapter(adapter);
        // Returning false leaves the touch to the spinner, so its list still opens after the
        // keyboard is hidden.
        province.setOnTouchListener((touched, event) -> {
            hideKeyboard();
            return false;
        });
        province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Clear the error shown on the selected item
                if (view instanceof TextView) {
                    ((TextView) view).setError(null);
                }
                // A newly picked province may complete the form, so the button state is refreshed.
                checkToEnableSignUp();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The link covers only the appended terms text. For example, if the leading text has 8
        // characters and the terms text has 5, the span runs from 8 to 13.
        SpannableStringBuilder termsSpannableBuilder = new SpannableStringBuilder(getResources().getString(R.string.register_agree_terms));
        URLSpan termsSpan = new URLSpan(getString(R.string.url_terms));
        int spanStartTerms = termsSpannableBuilder.length();
        termsSpannableBuilder.append(getResources().getString(R.string.register_terms));
        int spanEndTerms = termsSpannableBuilder.length();
        termsSpannableBuilder.setSpan(termsSpan, spanStartTerms, spanEndTerms, 0);
        // The colour span reads its range back from the URLSpan, so it matches the link exactly.
        termsSpannableBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.color_primary)), termsSpannableBuilder.getSpanStart(termsSpan), termsSpannableBuilder.getSpanEnd(termsSpan), 0);

        // Without LinkMovementMethod the URLSpan would be drawn but tapping it would not open the
        // link.
        terms.setMovementMethod(LinkMovementMethod.getInstance());
        terms.setText(termsSpannableBuilder, TextView.BufferType.SPANNABLE);

        // This builds the privacy label the same way: plain leading text, then a linked and
        // coloured privacy part.
        SpannableStringBuilder privacySpannableBuilder = new SpannableStringBuilder(getResources().getString(R.string.register_agree_privacy));
        URLSpan privacySpan = new URLSpan(getString(R.string.url_privacy));
        int spanStartPrivacy = privacySpannableBuilder.length();
        privacySpannableBuilder.append(getResources().getString(R.string.register_privacy));
        int spanEndPrivacy = privacySpannableBuilder.length();
        privacySpannableBuilder.setSpan(privacySpan, spanStartPrivacy, spanEndPrivacy, 0);
        privacySpannableBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.color_primary)), privacySpannableBuilder.getSpanStart(privacySpan), privacySpannableBuilder.getSpanEnd(privacySpan), 0);

        privacy.setMovementMethod(LinkMovementMethod.getInstance());
        privacy.setText(privacySpannableBuilder, TextView.BufferType.SPANNABLE);

        // Checking a box clears the error that a failed sign-up left on it, and every change
        // refreshes the button state.
        terms.setOnCheckedChangeListener(this::onTermsCheckedChanged);

        privacy.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                buttonView.setError(null);
            }
            checkToEnableSignUp();
        });

        // Restore form fields data
        name.setText(registerPresenter.getName());
        email.setText(registerPresenter.getEmail());
        // setBirth empties the field when the presenter holds no date yet.
        setBirth(registerPresenter.getBirth());
        subscribe.setChecked(registerPresenter.getSubscribe());

        // This sets the first button state from the restored values, before the user types
        // anything.
        checkToEnableSignUp();

        //Add listener for input text to enable sign up button
        Observable.combineLatest(
                RxTextView.textChangeEvents(name),
                RxTextView.textChangeEvents(email),
                RxTextView.textChangeEvents(birth), (nameEvent, emailEvent, birthEvent) -> {
                    // The event values are ignored. combineLatest fires once all three fields have
                    // reported and then again on each later change to any of them.
                    return true;
                }).skip(1) // only execute data changes by user, not init empty
                .subscribe(changed -> {
                    checkToEnableSignUp();
                });

        return v;
    }

    @OnClick(R.id.register_birth)
    public void onBirthClick() {
        // The dialog opens pre-set to the date now in the field. If the text does not parse, for
        // example when it is empty, the ParseException is ignored and no date is passed.
        hideKeyboard();
        RegisterBirthDialogFragment dialogFragment = new RegisterBirthDialogFragment();

        try {
            Date date = DateFormat.getDateInstance(DateFormat.SHORT).parse(birth.getText().toString());
            dialogFragment.setDate(date);
        } catch (ParseException e) {
        }

        // The chosen date goes through setBirth, so the text and tag stay in step, and the error
        // from a failed sign-up is cleared.
        dialogFragment.setListener((date) -> {
            setBirth(date);
            birth.setError(null);
        });
        dialogFragment.show(getFragmentManager(), "DOB");
    }

    /**
     * Unchecking adds no error here; errors appear only when sign-up is tried.
     */
    void onTermsCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            buttonView.setError(null);
        }
        checkToEnableSignUp();
    }

    @OnClick(R.id.register_signup)
    public void onSignup() {
        // isFormComplete(true) marks every failing field at once, and nothing reaches the
        // presenter unless all checks pass.
        if (isFormComplete(true)) {
            registerPresenter.setName(name.getText().toString());
            registerPresenter.setEmail(email.getText().toString());
            // The dummy item was rejected above, so this title is one of the strings from
            // R.array.provinces.
            registerPresenter.setProvince(((ProvinceItem) province.getSelectedItem()).getTitle());
            // The date is parsed again from the field's text rather than read from its tag.
            registerPresenter.setBirth(getBirth());
            registerPresenter.setSubscribe(subscribe.isChecked());
            registerPresenter.signup(true);
        }
    }

    /**
     * All six checks always run, without stopping early, so each failing field can get its own
     * error. For example, an empty name plus an email like "a@b" marks both fields and returns
     * false.
     */
    private boolean isFormComplete(boolean showErrors) {

        boolean valid = true;

        if (name.getText().length() == 0) {
            if (showErrors) {
                name.setError(getResources().getString(R.string.register_name_error));
            }
            valid = false;
        }

        // matches() needs the whole text to fit the pattern, so even a trailing space makes the
        // email invalid.
        if (!Patterns.EMAIL_ADDRESS.matcher(email.getText().toString()).matches()) {
            if (showErrors) {
                email.setError(getResources().getString(R.string.register_email_error));
            }
            valid = false;
        }

        if (((ProvinceItem) province.getSelectedItem()).isDummy()) {
            if (showErrors) {
                // Spinner has no setError of its own, so the error goes on the selected item's
                // view when that view is a TextView.
                View item = province.getSelectedView();
                if (item instanceof TextView) {
                    ((TextView) item).setError(getResources().getString(R.string.register_province_error));
                }
            }
            valid = false;
        }

        // null here means the text did not parse, which covers an empty field.
        if (getBirth() == null) {
            if (showErrors) {
                birth.setError(getResources().getString(R.string.register_birth_error));
            }
            valid = false;
        }

        if (!terms.isChecked()) {
            if (showErrors) {
                terms.setError(getResources().getString(R.string.register_terms_error));
            }
            valid = false;
        }

        if (!privacy.isChecked()) {
            if (showErrors) {
                privacy.setError(getResources().getString(R.string.register_terms_error));
            }
            valid = false;
        }

        return valid;
    }

    private void checkToEnableSignUp() {
        if (isFormComplete(false)) {
            // Only the alpha changes; the button stays clickable and onSignup checks the form
            // again.
            signUpButton.setAlpha(1.0f);
        } else {
            signUpButton.setAlpha(0.3f);
        }
    }

    public static RegisterFragmentSignup newInstance() {
        return new RegisterFragmentSignup();
    }

    private void setBirth(Date date) {
        if (date != null) {
            birth.setText(DateFormat.getDateInstance(DateFormat.SHORT).format(date));
        } else {
            birth.setText("");
        }
        // The tag always mirrors the shown date and is null when the field is cleared.
        birth.setTag(date);
    }

    private Date getBirth() {
        Date date = null;
        try {
            // This uses the same short locale format as setBirth, so text written there parses
            // back to the same day.
            date = DateFormat.getDateInstance(DateFormat.SHORT).parse(birth.getText().toString());
        } catch (ParseException e) {
            //swallow
        }
        birth.setTag(date);
        return date;
    }

    private List<ProvinceItem> getProvinceOrStateItems() {
        // Each string in the array becomes one real item; the placeholder comes from the adapter,
        // not from this list.
        return Stream.of(getResources().getStringArray(R.array.provinces))
                .map((title) -> {
                    return new ProvinceItem(title);
                })
                .collect(Collectors.toList());
    }

    /**
     * The item in the Spinner
     */
    public static class ProvinceItem {
        private String title;

        public ProvinceItem(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public String toString() {
            return getTitle();
        }

        /**
         * Real items are never the placeholder; only DummyProvinceItem returns true.
         */
        public boolean isDummy() {
            return false;
        }
    }

    /**
     * A placeholder with an empty title whose only job is to mark "nothing chosen yet".
     */
    public static class DummyProvinceItem extends ProvinceItem {
        public DummyProvinceItem() {
            super("");
        }

        @Override
        public boolean isDummy() {
            return true;
        }
    }

    private void hideKeyboard() {
        // If nothing in the activity has focus there is no window token to use, so the keyboard is
        // left alone.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
