/*
 * Declares the only way the app's activities, fragments and services get their dependencies: each
 * passes itself to the matching inject overload, and DaggerAppComponent fills its fields from
 * shared objects built by AppModule. The interface offers no getters for single objects, so any
 * class needing dependencies must appear here.
 */
package com.valneza.RedLight;

import com.valneza.RedLight.data.glass.GlassFlasherService;
import com.valneza.RedLight.data.notifications.RedLightGcmListenerService;
import com.valneza.RedLight.data.notifications.RegistrationIntentService;
import com.valneza.RedLight.data.store.InStoreService;
import com.valneza.RedLight.ui.AbsBaseActivity;
import com.valneza.RedLight.ui.glass.GlassAddFragment;
import com.valneza.RedLight.ui.glass.GlassFragment;
import com.valneza.RedLight.ui.glass.connection.GlassConnectionActivity;
import com.valneza.RedLight.ui.main.MainMenuActivity;
import com.valneza.RedLight.ui.city.CityFragment;
import com.valneza.RedLight.ui.delay.DelayFragment;
import com.valneza.RedLight.ui.video.VideoFragment;
import com.valneza.RedLight.ui.more.DetailFragment;
import com.valneza.RedLight.ui.more.MoreFragment;
import com.valneza.RedLight.ui.onboarding.SplashActivity;
import com.valneza.RedLight.ui.redlight.RedLightFragment;
import com.valneza.RedLight.ui.redlight.setup.connection.RedLightConnectionFragment;
import com.valneza.RedLight.ui.redlight.setup.initial.RedLightSetupInitialFragment;
import com.valneza.RedLight.ui.redlight.setup.instruction.RedLightSetupInstructionFragment;
import com.valneza.RedLight.ui.redlight.setup.tryagain.RedLightTryAgainFragment;
import com.valneza.RedLight.ui.register.RegisterActivity;
import com.valneza.RedLight.ui.register.RegisterFragmentLocation;
import com.valneza.RedLight.ui.register.RegisterFragmentSignup;

/**
 * One inject method per class that asks the application component for its fields.
 */
public interface AppComponent {
    /**
     * Java picks an overload at compile time from the argument's declared type. Pass each object
     * through a variable of its own listed type; if it is typed as another listed type, that
     * type's injector runs instead and only that type's fields are filled.
     */
    void inject(AbsBaseActivity activity);

    void inject(SplashActivity activity);

    void inject(MainMenuActivity activity);

    void inject(CityFragment fragment);

    void inject(VideoFragment fragment);

    void inject(DelayFragment fragment);

    void inject(GlassAddFragment fragment);

    void inject(GlassFragment fragment);

    void inject(GlassConnectionActivity activity);

    void inject(GlassFlasherService service);

    void inject(MoreFragment fragment);

    void inject(DetailFragment fragment);

    void inject(RedLightFragment fragment);

    void inject(RedLightConnectionFragment fragment);

    void inject(RedLightSetupInitialFragment fragment);

    void inject(RedLightSetupInstructionFragment fragment);

    void inject(RedLightTryAgainFragment fragment);

    void inject(RedLightGcmListenerService service);

    void inject(RegistrationIntentService service);

    void inject(InStoreService service);

    void inject(RegisterActivity activity);

    void inject(RegisterFragmentSignup fragment);

    /**
     * Adding an overload here forces DaggerAppComponent to implement it. That also needs a new
     * injector field there, assigned in its initialize.
     */
    void inject(RegisterFragmentLocation fragment);
}
