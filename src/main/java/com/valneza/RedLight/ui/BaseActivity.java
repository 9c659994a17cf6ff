package com.valneza.RedLight.ui;

/**
 * Base of the app's activities.
 */
public abstract class BaseActivity extends AbsBaseActivity {
}
