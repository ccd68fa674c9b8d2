package com.selrorex.model.ads;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selrorex.ClearTopActivity;
import com.selrorex.CoverActivity;
import com.selrorex.arch.Subscription;
import com.selrorex.model.ads.interstitial.InterstitialMonitor;
import com.selrorex.model.ads.interstitial.InterstitialState;
import com.selrorex.model.ads.interstitial.InterstitialView;
import com.selrorex.model.ads.interstitial.ShowBehavior;
import com.selrorex.model.ads.rewarded_video.RewardedVideoMonitor;
import com.selrorex.model.ads.rewarded_video.RewardedVideoState;
import com.selrorex.model.ads.rewarded_video.RewardedVideoView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Decides when interstitials and rewarded videos may be shown, loads them when needed and shows
 * them. The rules, set from the ads config:
 * <ul>
 * <li>at least intervalMillis between two shows, unless the show is forced;</li>
 * <li>nothing is shown while the screen is off, unless showOnScreenOff is set;</li>
 * <li>a cover of coverDurationMillis is started right before each show;</li>
 * <li>{@link ShowBehavior#CLEAR_TOP} clears the task with {@link ClearTopActivity} before the
 * show. The other behaviours show the ad as it is.</li>
 * </ul>
 * A show returns null when it is refused; otherwise the subscription of the monitor to the view,
 * and the view's state tells how far it got (loading, loaded and waiting for its delay, or shown).
 * Must be used on the main thread, like the views.
 */
public final class AdsMonitor implements InterstitialMonitor, RewardedVideoMonitor {

    private static final long NEVER = Long.MIN_VALUE;

    private final Context context;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * One request per view, so repeated show calls on a view share one listener and the view is
     * shown once. Weak keys, because a view dropped by its action is never reported as closed.
     */
    private final Map<InterstitialView, InterstitialRequest> interstitialRequests = new WeakHashMap<>();

    private final Map<RewardedVideoView, RewardedVideoRequest> rewardedVideoRequests = new WeakHashMap<>();

    // The setters are called with each config, which may arrive on a worker thread.
    private volatile long intervalMillis;

    private volatile long coverDurationMillis;

    private volatile boolean showOnScreenOff;

    /**
     * SystemClock.elapsedRealtime() of the last show, NEVER before the first one.
     */
    private long lastShowTimeMillis = NEVER;

    public AdsMonitor(@NonNull Context context) {
        this.context = context;
    }

    public void setCoverDurationMillis(long coverDurationMillis) {
        this.coverDurationMillis = coverDurationMillis;
    }

    public void setIntervalMillis(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public void setShowOnScreenOff(boolean showOnScreenOff) {
        this.showOnScreenOff = showOnScreenOff;
    }

    /**
     * The 4th argument is whether only an ad that is already loaded may be shown (the interface
     * names it clearTop; the caller passes showOnlyLoaded).
     */
    @Nullable
    @Override
    public Subscription show(@NonNull InterstitialView interstitial, boolean forceLoad, @NonNull ShowBehavior behavior,
                             boolean clearTop, long loadDelayMillis, long loadTimeoutMillis) {
        final boolean onlyLoaded = clearTop;
        if (!isShowAllowed(forceLoad)) {
            return null;
        }
        final InterstitialState state = interstitial.getState();
        if (InterstitialState.SHOW == state) {
            // Already on screen: this show cannot be done.
            return null;
        }
        if (InterstitialState.LOADED != state && onlyLoaded) {
            // Refused, but a load is started, if none runs, so that a later show finds it loaded.
            if (InterstitialState.LOADING != state) {
                interstitial.load();
            }
            return null;
        }

        InterstitialRequest request = interstitialRequests.get(interstitial);
        if (request != null && !request.isSubscribed(interstitial)) {
            // Dropped by the view (destroyed or cancelled) without a close or an error.
            request.cancelDelayedShow();
            request = null;
        }
        if (request != null && request.shown) {
            // Shown by an earlier call and not closed yet.
            return null;
        }
        if (request == null) {
            request = new InterstitialRequest();
            interstitialRequests.put(interstitial, request);
        }
        request.behavior = behavior;
        request.cancelDelayedShow();
        Subscription subscription = interstitial.subscribe(request);

        if (InterstitialState.LOADED == state) {
            if (loadDelayMillis > 0) {
                request.showLater(interstitial, loadDelayMillis);
            } else if (!request.show(interstitial)) {
                request.finish(interstitial);
                return null;
            }
        } else {
            // The request shows the view when it reports loaded; a load delay holds that report
            // back, so the ad appears no earlier than the delay.
            request.showOnLoaded = true;
            if (!interstitial.load(loadDelayMillis, loadTimeoutMillis)) {
                request.finish(interstitial);
                return null;
            }
        }
        return subscription;
    }

    /**
     * The 3rd argument is whether only an ad that is already loaded may be shown (the interface
     * names it loadOnly; the caller passes showOnlyLoaded).
     */
    @Nullable
    @Override
    public Subscription show(@NonNull RewardedVideoView rewardedVideo, boolean forceLoad, boolean loadOnly,
                             long loadDelayMillis, long loadTimeoutMillis) {
        final boolean onlyLoaded = loadOnly;
        if (!isShowAllowed(forceLoad)) {
            return null;
        }
        final RewardedVideoState state = rewardedVideo.getState();
        if (RewardedVideoState.SHOW == state) {
            return null;
        }
        if (RewardedVideoState.LOADED != state && onlyLoaded) {
            if (RewardedVideoState.LOADING != state) {
                rewardedVideo.load();
            }
            return null;
        }

        RewardedVideoRequest request = rewardedVideoRequests.get(rewardedVideo);
        if (request != null && !request.isSubscribed(rewardedVideo)) {
            // Dropped by the view (destroyed or cancelled) without a close or an error.
            request.cancelDelayedShow();
            request = null;
        }
        if (request != null && request.shown) {
            // A rewarded video stays LOADED from show() until it opens.
            return null;
        }
        if (request == null) {
            request = new RewardedVideoRequest();
            rewardedVideoRequests.put(rewardedVideo, request);
        }
        request.behavior = ShowBehavior.NONE;
        request.cancelDelayedShow();
        Subscription subscription = rewardedVideo.subscribe(request);

        if (RewardedVideoState.LOADED == state) {
            if (loadDelayMillis > 0) {
                request.showLater(rewardedVideo, loadDelayMillis);
            } else if (!request.show(rewardedVideo)) {
                request.finish(rewardedVideo);
                return null;
            }
        } else {
            request.showOnLoaded = true;
            if (!rewardedVideo.load(loadDelayMillis, loadTimeoutMillis)) {
                request.finish(rewardedVideo);
                return null;
            }
        }
        return subscription;
    }

    /**
     * The screen rule always applies; the interval rule is skipped for a forced show.
     */
    private boolean isShowAllowed(boolean force) {
        if (!isScreenAllowed()) {
            return false;
        }
        long interval = intervalMillis;
        if (!force && interval > 0 && lastShowTimeMillis != NEVER) {
            return SystemClock.elapsedRealtime() - lastShowTimeMillis >= interval;
        }
        return true;
    }

    private boolean isScreenAllowed() {
        return showOnScreenOff || isScreenOn();
    }

    @SuppressWarnings("deprecation")
    private boolean isScreenOn() {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager == null) {
            return true;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH
                ? powerManager.isInteractive()
                : powerManager.isScreenOn();
    }

    /**
     * Starts what goes before a show: the clear-top activity, then the cover.
     */
    private void prepareShow(@NonNull ShowBehavior behavior) {
        // A failed start (an activity started from a non-activity context without NEW_TASK is
        // refused on some versions) does not stop the ad itself.
        if (ShowBehavior.CLEAR_TOP == behavior) {
            try {
                ClearTopActivity.start(context);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        long cover = coverDurationMillis;
        if (cover > 0) {
            try {
                CoverActivity.start(context, cover);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    private void onShown() {
        lastShowTimeMillis = SystemClock.elapsedRealtime();
    }

    /**
     * A pending show of one view: shows it once it is loaded or its delay has passed, and ends
     * when the view is closed or fails.
     */
    private abstract class Request<V> {
        ShowBehavior behavior = ShowBehavior.NONE;

        boolean showOnLoaded;

        boolean shown;

        private Runnable delayedShow;

        abstract boolean isLoaded(@NonNull V view);

        abstract boolean doShow(@NonNull V view);

        abstract boolean isSubscribed(@NonNull V view);

        abstract void remove(@NonNull V view);

        /**
         * Shows a loaded view, after the clear-top and cover activities, if the screen rule still
         * allows it; otherwise the view stays loaded for a later show.
         */
        final boolean show(@NonNull V view) {
            showOnLoaded = false;
            // A view that its owner destroyed meanwhile has dropped this request: not shown.
            if (shown || !isSubscribed(view) || !isLoaded(view) || !isScreenAllowed()) {
                return false;
            }
            prepareShow(behavior);
            shown = doShow(view);
            if (shown) {
                onShown();
            }
            return shown;
        }

        final void showLater(@NonNull final V view, long delayMillis) {
            cancelDelayedShow();
            delayedShow = new Runnable() {
                @Override
                public void run() {
                    delayedShow = null;
                    show(view);
                }
            };
            handler.postDelayed(delayedShow, delayMillis);
        }

        final void cancelDelayedShow() {
            if (delayedShow != null) {
                handler.removeCallbacks(delayedShow);
                delayedShow = null;
            }
        }

        final void onLoaded(@NonNull V view) {
            if (showOnLoaded) {
                show(view);
            }
        }

        /**
         * Drops the request: after close, error or a refused show.
         */
        final void finish(@NonNull V view) {
            showOnLoaded = false;
            cancelDelayedShow();
            remove(view);
        }
    }

    private final class InterstitialRequest extends Request<InterstitialView> implements InterstitialView.Listener {

        @Override
        boolean isLoaded(@NonNull InterstitialView view) {
            return InterstitialState.LOADED == view.getState();
        }

        @Override
        boolean doShow(@NonNull InterstitialView view) {
            return view.show();
        }

        @Override
        boolean isSubscribed(@NonNull InterstitialView view) {
            return view.isSubscribed(this);
        }

        @Override
        void remove(@NonNull InterstitialView view) {
            view.unsubscribe(this);
            if (interstitialRequests.get(view) == this) {
                interstitialRequests.remove(view);
            }
        }

        @Override
        public void onInterstitialViewError(@NonNull InterstitialView view) {
            finish(view);
        }

        @Override
        public void onInterstitialViewClosed(@NonNull InterstitialView view) {
            finish(view);
        }

        @Override
        public void onInterstitialViewOpened(@NonNull InterstitialView view) {
        }

        @Override
        public void onInterstitialViewLoaded(@NonNull InterstitialView view) {
            onLoaded(view);
        }
    }

    private final class RewardedVideoRequest extends Request<RewardedVideoView> implements RewardedVideoView.Listener {

        @Override
        boolean isLoaded(@NonNull RewardedVideoView view) {
            return RewardedVideoState.LOADED == view.getState();
        }

        @Override
        boolean doShow(@NonNull RewardedVideoView view) {
            return view.show();
        }

        @Override
        boolean isSubscribed(@NonNull RewardedVideoView view) {
            return view.isSubscribed(this);
        }

        @Override
        void remove(@NonNull RewardedVideoView view) {
            view.unsubscribe(this);
            if (rewardedVideoRequests.get(view) == this) {
                rewardedVideoRequests.remove(view);
            }
        }

        @Override
        public void onRewardedVideoViewError(@NonNull RewardedVideoView view) {
            finish(view);
        }

        @Override
        public void onRewardedVideoViewClosed(@NonNull RewardedVideoView view) {
            finish(view);
        }

        @Override
        public void onRewardedVideoViewOpened(@NonNull RewardedVideoView view) {
        }

        @Override
        public void onRewardedVideoViewLoaded(@NonNull RewardedVideoView view) {
            onLoaded(view);
        }
    }
}
