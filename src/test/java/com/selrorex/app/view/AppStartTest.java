/*
 * Checks which main-screen fragment each user type gets: after a launcher start a free user sees
 * MainFreeFragment with its connect and location buttons, and handing UserUseCase a trial or
 * monthly purchase switches the content to the trial or premium fragment.
 */
package com.selrorex.app.view;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.selrorex.ServerTestBase;
import com.selrorex.app.R;
import com.selrorex.arch.Provider;
import com.selrorex.model.billing.Purchase;
import com.selrorex.model.user.UserUseCase;

import org.junit.Test;

import java.util.concurrent.Callable;

public class AppStartTest extends ServerTestBase {

    private static Fragment content(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /**
     * Hands UserUseCase one purchase of the given product with fixed payload and token, then polls
     * until R.id.content holds an instance of the expected fragment class, since the switch is not
     * immediate.
     */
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
        MainActivity main = startFromLauncher().get();
        // The intent SplashActivity passed on must still carry the launcher category.
        assertTrue(main.getIntent().hasCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue(content(main) instanceof MainFreeFragment);
        assertNotNull(main.findViewById(R.id.btn_connect));
        assertNotNull(main.findViewById(R.id.btn_location));
    }

    @Test
    public void trialUserGetsTheTrialScreen() throws Exception {
        becomes(startFromLauncher().get(), "premium_trial", MainTrialFragment.class);
    }

    @Test
    public void premiumUserGetsThePremiumScreen() throws Exception {
        becomes(startFromLauncher().get(), "premium_monthly", MainPremiumFragment.class);
    }
}
