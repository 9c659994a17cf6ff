/*
 * Shows the update screen, built entirely from intent extras. onCreate reads the mode to set
 * force, picks the English or French key for each text, and sets each view's text and visibility.
 * The link button opens the chosen URL through an ACTION_VIEW intent. force is kept in a field
 * because onBackPressed reads it later.
 */
package com.valneza.RedLight.migration;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneza.RedLight.R;
import com.valneza.RedLight.migration.utility.IntentExtras;
import com.valneza.RedLight.migration.utility.MigrationMode;
import com.valneza.RedLight.util.LocationUtil;

import timber.log.Timber;

/**
 * Tells the user to update the app. Texts come from the intent extras in English or French by the
 * locale. A notified update can be dismissed; a forced one cannot be left (back does nothing).
 */
public class MigrationActivity extends AppCompatActivity {

    private boolean force;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_migration);

        Intent intent = getIntent();
        boolean french = LocationUtil.isFrenchLocale();
        // Any mode other than the force-update string, including a missing extra, leaves force
        // false. Calling equals on the constant keeps a null extra from throwing.
        force = MigrationMode.FORCE_UPDATE.MODE.equals(intent.getStringExtra(IntentExtras.MIGRATION_MODE.KEY));
        Timber.d("### migration force: %s", force);

        findViewById(R.id.migration_image).setVisibility(
                intent.getBooleanExtra(IntentExtras.MIGRATION_SHOW_IMAGE.KEY, false) ? View.VISIBLE : View.GONE);

        // The text is set even on a hidden view, and a missing extra just leaves the view empty.
        show((TextView) findViewById(R.id.migration_title),
                intent.getBooleanExtra(IntentExtras.MIGRATION_SHOW_STATIC_TITLE.KEY, false),
                extra(intent, french, IntentExtras.MIGRATION_STATIC_TITLE_EN, IntentExtras.MIGRATION_STATIC_TITLE_FR));
        show((TextView) findViewById(R.id.migration_message),
                intent.getBooleanExtra(IntentExtras.MIGRATION_SHOW_STATIC_MESSAGE.KEY, false),
                extra(intent, french, IntentExtras.MIGRATION_STATIC_MESSAGE_EN, IntentExtras.MIGRATION_STATIC_MESSAGE_FR));

        // A forced update never shows the dismiss button.
        Button dismiss = (Button) findViewById(R.id.migration_dismiss);
        // For example, force true with show_dismiss true still gives GONE, because the && fails on
        // !force.
        show(dismiss, !force && intent.getBooleanExtra(IntentExtras.MIGRATION_SHOW_DISMISS.KEY, false),
                extra(intent, french, IntentExtras.MIGRATION_DISMISS_BUTTON_EN, IntentExtras.MIGRATION_DISMISS_BUTTON_FR));
        dismiss.setOnClickListener(v -> finish());

        Button link = (Button) findViewById(R.id.migration_link);
        show(link, intent.getBooleanExtra(IntentExtras.MIGRATION_SHOW_LINK.KEY, false),
                extra(intent, french, IntentExtras.MIGRATION_LINK_BUTTON_EN, IntentExtras.MIGRATION_LINK_BUTTON_FR));
        // The URL is read once here and captured by the click listener, so a missing extra for the
        // current locale reaches openLink as null.
        String url = extra(intent, french, IntentExtras.MIGRATION_LINK_URL_EN, IntentExtras.MIGRATION_LINK_URL_FR);
        link.setOnClickListener(v -> openLink(url));
    }

    private static String extra(Intent intent, boolean french, IntentExtras en, IntentExtras fr) {
        // Only the current locale's key is read, with no fallback. A French device shows nothing
        // for a text that exists only in English.
        return intent.getStringExtra(french ? fr.KEY : en.KEY);
    }

    private static void show(TextView view, boolean visible, String text) {
        view.setText(text);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void openLink(String url) {
        // A null or empty URL is logged and the click is ignored, so no view intent is started
        // without a target.
        if (url == null || url.isEmpty()) {
            Timber.e("### no migration link");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // A forced update cannot be left.
        if (!force) {
            super.onBackPressed();
        }
    }
}
