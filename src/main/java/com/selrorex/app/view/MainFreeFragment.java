/*
 * Drives the free-tier main screen: a connect button that turns into a countdown of the remaining
 * session time, controls to reset or remove that timer, a premium-account prompt and a banner
 * slot. onCreate builds a MainFreePresenter from Provider lookups plus the injectionModel and
 * billingUseCase fields inherited from MainTypeFragment. onResume and onPause add and remove the
 * fragment as a SessionTimerUseCase subscriber, so ticks arrive only while it is resumed. Each VPN
 * state callback runs the base handling first and then sets which free-tier controls are visible.
 * The generated binding class fills the @BindView fields and routes button clicks to the @OnClick
 * methods.
 */
package com.selrorex.app.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.lib_vpn.VpnState;
import com.selrorex.app.R;
import com.selrorex.arch.Provide;
import com.selrorex.arch.Provider;
import com.selrorex.model.ads.IAdsUseCase;
import com.selrorex.model.ads.IBannerAdView;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.client.SessionEndedError;
import com.selrorex.model.client.VpnClientUseCase;
import com.selrorex.model.config.ConfigUseCase;
import com.selrorex.model.events.EventUseCase;
import com.selrorex.model.injection.BlockInjection;
import com.selrorex.model.injection.Injection;
import com.selrorex.model.timer.SessionTimerUseCase;
import com.selrorex.model.user.UserUseCase;
import com.selrorex.presenter.MainFreePresenter;
import com.selrorex.presenter.MainTypePresenter;
import com.selrorex.view.MainFreeView;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class MainFreeFragment extends MainTypeFragment implements MainFreeView,
        SessionTimerUseCase.Subscriber {
    /**
     * Hours, minutes and seconds, each zero-padded to two digits. Hours are not wrapped, so 100
     * hours prints as "100:00:00".
     */
    private static final String FORMAT_TIME = "%02d:%02d:%02d";

    private MainFreePresenter presenter;

    @BindView(R.id.btn_renew_timer)
    protected Button btnRenewTimer;
    @BindView(R.id.btn_what_is_my_ip)
    protected Button btnShowIPAddress;
    @BindView(R.id.timer_options)
    protected LinearLayout timerOptions;
    @BindView(R.id.btn_remove_timer)
    protected Button btnRemoveTimer;
    @BindView(R.id.btn_premium_account)
    protected Button btnPremiumAccount;
    @BindView(R.id.tv_premium_account)
    protected TextView tvPremiumAccount;
    @BindView(R.id.banner_content)
    protected FrameLayout bannerContent;

    /**
     * Never assigned in this class, yet onResume subscribes through it, so it must already be set
     * by then.
     */
    @Provide
    private SessionTimerUseCase sessionTimerUseCase;
    private boolean showTimer;

    @Override
    @NonNull
    protected MainTypePresenter getPresenter() {
        return presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_main_free, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate, before any view exists, so getPresenter returns non-null once the
        // view callbacks start. injectionModel and billingUseCase come from the base class and
        // must be set when super.onCreate returns.
        presenter = new MainFreePresenter(this,
                Provider.get(IAdsUseCase.class),
                Provider.get(IAnalyticsUseCase.class),
                Provider.get(EventUseCase.class),
                Provider.get(ConfigUseCase.class), Provider.get(UserUseCase.class),
                Provider.get(VpnClientUseCase.class),
                injectionModel, billingUseCase);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Button btn = view.findViewById(R.id.btn_renew_timer);
        // Html.fromHtml draws the upper-cased reset label underlined, so it looks like a link.
        btn.setText(Html.fromHtml("<u>" + getString(R.string.reset).toUpperCase() + "</u>"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (R.id.menu_premium_account == item.getItemId()) {
            // The "menu" tag tells this entry point apart from the session-ended button, which
            // calls the same presenter method.
            presenter.premiumAccount("menu");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unsubscribe in onPause, so no tick reaches a paused fragment.
        sessionTimerUseCase.subscribe(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        sessionTimerUseCase.unsubscribe(this);
    }

    @Override
    public void onSessionTimerTick(long total, long remaining, long warning) {
        // Any time left overrides the icon states below. The icon is removed, the timer padding is
        // used, and the countdown replaces the label whether or not the button is checked.
        if (remaining > 0) {
            btnConnect.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            btnConnect.setPadding(0, getResources().getDimensionPixelSize(R.dimen.btn_connect_padding_top_timer), 0, 0);
            timerOptions.setVisibility(View.VISIBLE);
            // For example, remaining = 3,725,000 ms gives 1 hour, 62 % 60 = 2 minutes and 3725 %
            // 60 = 5 seconds, which prints "01:02:05". Locale.ENGLISH keeps the digits ASCII
            // whatever the device locale.
            btnConnect.setText(String.format(Locale.ENGLISH,
                    FORMAT_TIME,
                    TimeUnit.MILLISECONDS.toHours(remaining),
                    TimeUnit.MILLISECONDS.toMinutes(remaining) % TimeUnit.HOURS.toMinutes(1),
                    TimeUnit.MILLISECONDS.toSeconds(remaining) % TimeUnit.MINUTES.toSeconds(1))
            );
        } else if (btnConnect.isChecked()) {
            // No time left: a checked button gets the on icon with the off string, and an
            // unchecked one gets the off icon with the on string. Both use icon padding and hide
            // the timer options.
            btnConnect.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getContext(), R.drawable.ic_button_on), null, null);
            btnConnect.setPadding(0, getResources().getDimensionPixelSize(R.dimen.btn_connect_padding_top_icon), 0, 0);
            btnConnect.setText(R.string.off);
            timerOptions.setVisibility(View.GONE);
        } else {
            btnConnect.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getContext(), R.drawable.ic_button_off), null, null);
            btnConnect.setPadding(0, getResources().getDimensionPixelSize(R.dimen.btn_connect_padding_top_icon), 0, 0);
            btnConnect.setText(R.string.on);
            timerOptions.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRemoveTimer(boolean show) {
        btnRemoveTimer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showBanner(@Nullable IBannerAdView ad) {
        // Delegates to the base implementation, passing this layout's banner container.
        showBanner(bannerContent, ad);
    }

    @Override
    public void onVpnConnecting(@NonNull VpnState.Connecting state) {
        super.onVpnConnecting(state);
        btnPremiumAccount.setVisibility(View.GONE);
        tvPremiumAccount.setVisibility(View.GONE);
    }

    @Override
    public void onVpnConnected(@NonNull VpnState.Connected state) {
        super.onVpnConnected(state);
        btnPremiumAccount.setVisibility(View.GONE);
        tvPremiumAccount.setVisibility(View.GONE);
        // tvError is hidden because an earlier error state may have left it showing.
        timerOptions.setVisibility(View.VISIBLE);
        btnRenewTimer.setVisibility(View.VISIBLE);
        btnShowIPAddress.setVisibility(View.VISIBLE);
        tvError.setVisibility(View.GONE);
    }

    @Override
    public void onVpnDisconnected(@NonNull VpnState.Disconnected state) {
        super.onVpnDisconnected(state);
        btnPremiumAccount.setVisibility(View.GONE);
        tvPremiumAccount.setVisibility(View.GONE);
        timerOptions.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the renew button's space in the layout.
        btnRenewTimer.setVisibility(View.INVISIBLE);
        tvError.setVisibility(View.GONE);
    }

    @Override
    public void onVpnError(@NonNull VpnState.Error state) {
        // A generic error hides the premium prompt and the renew button and shows the error text.
        super.onVpnError(state);
        btnPremiumAccount.setVisibility(View.GONE);
        tvPremiumAccount.setVisibility(View.GONE);
        btnRenewTimer.setVisibility(View.GONE);
        tvError.setVisibility(View.VISIBLE);

        if (state instanceof SessionEndedError) {
            // After a session ends, the premium prompt and the IP button swap: exactly one of them
            // is visible, chosen by isPremiumAccountVisible().
            boolean show = isPremiumAccountVisible();
            btnPremiumAccount.setVisibility(show ? View.VISIBLE : View.GONE);
            tvPremiumAccount.setVisibility(show ? View.VISIBLE : View.GONE);
            btnShowIPAddress.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected CharSequence getErrorMessage(@NonNull VpnState.Error error) {
        CharSequence result;
        if (error instanceof SessionEndedError) {
            // The session duration in milliseconds is cut down to whole minutes and inserted into
            // the HTML string. For example, 1,799,999 ms becomes 29.
            result = Html.fromHtml(getString(R.string.error_free_session_ended,
                    TimeUnit.MILLISECONDS.toMinutes(((SessionEndedError) error).getDuration())));
        } else {
            result = super.getErrorMessage(error);
        }

        return result;
    }

    @OnClick(R.id.btn_renew_timer)
    protected void onRenewTimerClick() {
        // If the timer can be reset, the "renew_session" pre-action runs first, and the reset
        // happens only on a SUCCESS result. onPostAction is called with the same blockId whatever
        // the result. If it cannot be reset, the remove-timer view opens instead.
        if (sessionTimerUseCase.isCanBeReset()) {
            injectionModel.onPreAction("renew_session", new BlockInjection.Callback() {
                @Override
                public void onFinish(@NonNull String blockId, @NonNull Injection.Result result) {
                    super.onFinish(blockId, result);
                    if (Injection.Result.SUCCESS == result) {
                        sessionTimerUseCase.resetSessionTimer();
                    }
                    injectionModel.onPostAction(blockId);
                }
            });
        } else {
            presenter.openRemoveTimerView();
        }
    }

    @OnClick(R.id.btn_remove_timer)
    protected void onRemoveTimerClick() {
        presenter.removeTimer(null);
    }

    @OnClick(R.id.btn_premium_account)
    protected void onPremiumAccountClick() {
        // The "session_ended_button" tag separates this source from the "menu" path in
        // onOptionsItemSelected.
        presenter.premiumAccount("session_ended_button");
    }

}
