package com.selrorex.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.selrorex.ServerTestBase;
import com.selrorex.app.R;
import com.selrorex.arch.Provider;
import com.selrorex.model.billing.Purchase;
import com.selrorex.model.user.UserUseCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

public class AppStartTest extends ServerTestBase {

    private MainActivity startFromLauncher() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.hasCategory(Intent.CATEGORY_LAUNCHER));

        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return null != Provider.get(UserUseCase.class).getUser().getUsername();
            }
        });
        return main;
    }

    private static Fragment content(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private void becomes(final MainActivity main, String productId, final Class<?> fragment) throws Exception {
        Provider.get(UserUseCase.class).purchases(new Purchase[]{new Purchase(productId, "payload", "token", true)});
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fragment.isInstance(content(main));
            }
        });
    }

    @Test
    public void freeUserGetsTheFreeScreen() throws Exception {
        MainActivity main = startFromLauncher();
        assertTrue(content(main) instanceof MainFreeFragment);
        assertNotNull(main.findViewById(R.id.btn_connect));
        assertNotNull(main.findViewById(R.id.btn_location));
    }

    @Test
    public void trialUserGetsTheTrialScreen() throws Exception {
        becomes(startFromLauncher(), "premium_trial", MainTrialFragment.class);
    }

    @Test
    public void premiumUserGetsThePremiumScreen() throws Exception {
        becomes(startFromLauncher(), "premium_monthly", MainPremiumFragment.class);
    }
}
