package com.selrorex.model.injection.action;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selrorex.arch.Subscription;
import com.selrorex.model.ads.AdProvider;
import com.selrorex.model.ads.interstitial.InterstitialModel;
import com.selrorex.model.ads.interstitial.InterstitialState;
import com.selrorex.model.ads.interstitial.InterstitialView;
import com.selrorex.model.ads.interstitial.ShowBehavior;
import com.selrorex.utils.Objects;

/**
 * Shows an interstitial from a provider picked on activation and after every close or error,
 * reporting progress through the action callback.
 */
public final class InterstitialAction implements Action {
    private final InterstitialModel model;
    private final boolean preload;
    private final boolean showForce;
    private final ShowBehavior showBehavior;
    private final boolean showOnlyLoaded;
    private final long delayMillis;
    private final long timeoutMillis;
    private final AdProvider[] providers;
    private InterstitialView interstitialView;
    private AdProvider provider;
    private Subscription statusSubscription;

    public InterstitialAction(@NonNull InterstitialModel model, boolean preload, boolean showForce, @NonNull ShowBehavior showBehavior, boolean showOnlyLoaded, long delayMillis, long timeoutMillis, @Nullable AdProvider[] providers) {
        this.model = model;
        this.preload = preload;
        this.showForce = showForce;
        this.showBehavior = showBehavior;
        this.showOnlyLoaded = showOnlyLoaded;
        this.delayMillis = delayMillis;
        this.timeoutMillis = timeoutMillis;
        this.providers = providers;
    }

    @Override
    public void onActive() {
        // Picks a provider and, if preload is set, starts loading before the first onAction.
        switchProvider();
    }

    @Override
    public void onInactive() {
        // a view that is currently showing is kept alive
        if (interstitialView != null
                && InterstitialState.SHOW != interstitialView.getState()) {

            interstitialView.destroy();
            interstitialView = null;
        }
    }

    /**
     * Replaces the view only when the chosen provider differs; with the same provider the existing
     * view is reused and reloaded if preload is set.
     */
    private void switchProvider() {
        AdProvider nextProvider = AdProvider.chooseAdProvider(providers);

        if (!Objects.equals(provider, nextProvider)) {

            if (interstitialView != null) {
                interstitialView.destroy();
                interstitialView = null;
            }
        }

        provider = nextProvider;

        if (interstitialView == null && provider != null) {
            // A null provider leaves the view null, so the next onAction reports ERROR and retries
            // selection.
            interstitialView = model.get(provider);
        }

        if (preload) {
            if (interstitialView != null) {
                interstitialView.load();
            }
        }
    }

    @Override
    public void onAction(@Nullable Callback callback) {
        boolean doStatusError = true;
        if (this.interstitialView != null) {
            if (model.show(interstitialView, showForce, showBehavior, showOnlyLoaded, delayMillis, timeoutMillis) != null) {
                // Only the latest callback gets events; the previous subscription is dropped
                // first.
                if (this.statusSubscription != null) {
                    this.statusSubscription.unsubscribe();
                }
                statusSubscription = interstitialView.subscribe(new StatusListener(callback));

                // The state after show decides the first status; any other state falls through to
                // ERROR.
                switch (interstitialView.getState()) {
                    case LOADING:
                    case LOADED:
                        if (callback != null) {
                            callback.onStatus(Status.PREPARE);
                        }
                        doStatusError = false;
                        break;
                    case SHOW:
                        if (callback != null) {
                            callback.onStatus(Status.START);
                        }
                        doStatusError = false;
                        break;
                    default:
                        break;
                }
            }
        } else {
            // No view yet, so another provider selection is tried and this call still reports
            // ERROR.
            switchProvider();
        }
        if (doStatusError) {
            if (callback != null) {
                callback.onStatus(Status.ERROR);
            }
        }
    }

    @Override
    public void cancel() {
        if (interstitialView != null) {
            interstitialView.cancel();
        }
    }

    private final class StatusListener implements InterstitialView.Listener {
        private final Callback callback;

        private StatusListener(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onInterstitialViewLoaded(@NonNull InterstitialView interstitialView) {

        }

        @Override
        public void onInterstitialViewOpened(@NonNull InterstitialView interstitialView) {
            if (callback != null) {
                callback.onStatus(Status.START);
            }
        }

        @Override
        public void onInterstitialViewClosed(@NonNull InterstitialView interstitialView) {
            // Unsubscribes before switchProvider, which may destroy this view.
            interstitialView.unsubscribe(this);
            if (callback != null) {
                callback.onStatus(Status.SUCCESS);
            }
            switchProvider();
        }

        @Override
        public void onInterstitialViewError(@NonNull InterstitialView interstitialView) {
            interstitialView.unsubscribe(this);
            if (callback != null) {
                callback.onStatus(Status.ERROR);
            }
            switchProvider();
        }
    }
}
