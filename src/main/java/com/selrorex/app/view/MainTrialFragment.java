/*
 * Drives the trial-tier main screen: a banner slot and a connect button that shows the remaining
 * session time while it is checked. onCreate builds a MainTrialPresenter using the injected
 * configUseCase. The premium menu item opens RemoveTimerPremiumView with the active premium trial
 * id from the billing config. As on the free screen, timer ticks are subscribed only between
 * onResume and onPause.
 */
package com.selrorex.app.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.selrorex.app.R;
import com.selrorex.arch.Provide;
import com.selrorex.arch.Provider;
import com.selrorex.model.ads.IAdsUseCase;
import com.selrorex.model.ads.IBannerAdView;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.client.VpnClientUseCase;
import com.selrorex.model.config.ConfigUseCase;
import com.selrorex.model.events.EventUseCase;
import com.selrorex.model.timer.SessionTimerUseCase;
import com.selrorex.model.user.UserUseCase;
import com.selrorex.presenter.MainTrialPresenter;
import com.selrorex.presenter.MainTypePresenter;
import com.selrorex.view.MainTrialView;
import com.selrorex.view.RemoveTimerPremiumView;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class MainTrialFragment extends MainTypeFragment implements MainTrialView,
        SessionTimerUseCase.Subscriber {

    private static final String FORMAT_TIME = "%02d:%02d:%02d";

    private MainTrialPresenter presenter;

    @Provide
    private SessionTimerUseCase sessionTimerUseCase;
    /**
     * Read in onCreate to build the presenter and again on the premium menu item, so it must be
     * set before onCreate runs.
     */
    @Provide
    private ConfigUseCase configUseCase;

    @BindView(R.id.banner_content)
    protected FrameLayout bannerContent;

    @Override
    @NonNull
    protected MainTypePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new MainTrialPresenter(this,
                Provider.get(IAdsUseCase.class),
                Provider.get(IAnalyticsUseCase.class),
                Provider.get(EventUseCase.class),
                configUseCase, Provider.get(UserUseCase.class),
                Provider.get(VpnClientUseCase.class));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_main_trial, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (R.id.menu_premium_account == item.getItemId()) {
            // The result of onShowView becomes the menu's handled flag.
            return onShowView(RemoveTimerPremiumView.class,
                    configUseCase.getConfig().getBillingConfig().getActivePremiumTrialId());
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.sessionTimerUseCase.subscribe(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.sessionTimerUseCase.unsubscribe(this);
    }

    @Override
    public void showBanner(@Nullable IBannerAdView ad) {
        showBanner(bannerContent, ad);
    }

    @Override
    public void onSessionTimerTick(long total, long remaining, long warning) {
        // Ticks change the button only while it is checked, and an unchecked button is left as it
        // was.
        if (btnConnect.isChecked()) {
            btnConnect.setText(R.string.on);
            if (remaining > 0) {
                btnConnect.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                btnConnect.setPadding(0, getResources().getDimensionPixelSize(R.dimen.btn_connect_padding_top_timer), 0, 0);
                // For example, remaining = 59,000 ms prints "00:00:59".
                btnConnect.setText(String.format(Locale.ENGLISH,
                        FORMAT_TIME,
                        TimeUnit.MILLISECONDS.toHours(remaining),
                        TimeUnit.MILLISECONDS.toMinutes(remaining) % TimeUnit.HOURS.toMinutes(1),
                        TimeUnit.MILLISECONDS.toSeconds(remaining) % TimeUnit.MINUTES.toSeconds(1))
                );
            } else {
                // Time is up while the button is still checked, so the on icon and icon padding
                // come back with the off string.
                btnConnect.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getContext(), R.drawable.ic_button_on), null, null);
                btnConnect.setPadding(0, getResources().getDimensionPixelSize(R.dimen.btn_connect_padding_top_icon), 0, 0);
                btnConnect.setText(R.string.off);
            }
        }
    }

}
