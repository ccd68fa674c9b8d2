/*
 * Base for rewarded video views with the same load/show states and the same load-delay,
 * load-timeout and show-delay timers as InterstitialView, plus a rewarded flag. Subclasses report
 * through final hooks. Here onOpened, not show(), moves the state to SHOW, and onRewarded records
 * the reward. isRewarded therefore tells whether a reward arrived after the last successful
 * show().
 */
package com.selrorex.model.ads.rewarded_video;

import android.os.Handler;
import android.support.annotation.NonNull;

import com.selrorex.arch.AtomicObservable;

public abstract class RewardedVideoView extends AtomicObservable<RewardedVideoView.Listener> {

    @SuppressWarnings("WeakerAccess")
    public static class SimpleListener implements Listener {

        @Override
        public void onRewardedVideoViewError(@NonNull RewardedVideoView view) {
        }

        @Override
        public void onRewardedVideoViewClosed(@NonNull RewardedVideoView view) {
        }

        @Override
        public void onRewardedVideoViewOpened(@NonNull RewardedVideoView view) {
        }

        @Override
        public void onRewardedVideoViewLoaded(@NonNull RewardedVideoView view) {
        }

    }

    public interface Listener {

        void onRewardedVideoViewError(@NonNull RewardedVideoView view);

        void onRewardedVideoViewClosed(@NonNull RewardedVideoView view);

        void onRewardedVideoViewOpened(@NonNull RewardedVideoView view);

        void onRewardedVideoViewLoaded(@NonNull RewardedVideoView view);

    }

    /**
     * Shared by all instances; the no-argument constructor binds it to the Looper of the thread
     * that initialises this class, so every timer runs on that thread.
     */
    private static final Handler handler = new Handler();

    /**
     * Each holds its queued task, or null when none is queued; onLoaded reads a null
     * loadDelayRunnable as no delay pending.
     */
    private Runnable loadDelayRunnable;
    private Runnable loadTimeoutRunnable;
    private Runnable showDelayRunnable;

    private RewardedVideoState state = RewardedVideoState.NONE;
    /**
     * Set by onRewarded and cleared only by a successful show(), so it stays set after onClosed
     * until the next show.
     */
    private boolean rewarded;

    /**
     * Nulling the field matters as well as removing the task, because onLoaded treats null as
     * leave to notify at once.
     */
    private void cancelLoadWithDelay() {
        if (loadDelayRunnable != null) {
            handler.removeCallbacks(loadDelayRunnable);
            loadDelayRunnable = null;
        }
    }

    private void cancelLoadWithTimeout() {
        if (loadTimeoutRunnable != null) {
            handler.removeCallbacks(loadTimeoutRunnable);
            loadTimeoutRunnable = null;
        }
    }

    private void cancelShowWithDelay() {
        if (showDelayRunnable != null) {
            handler.removeCallbacks(showDelayRunnable);
            showDelayRunnable = null;
        }
    }

    /**
     * Example with a 2000 ms delay: a load ending at 500 ms sets LOADED without a callback, and
     * this task notifies at 2000 ms. A load ending at 3000 ms finds the task already run and
     * nulled, so onLoaded notifies by itself.
     */
    private void loadWithDelay(long loadDelayMillis) {

        cancelLoadWithDelay();

        loadDelayRunnable = new Runnable() {
            @Override
            public void run() {
                loadDelayRunnable = null;
                if (RewardedVideoState.LOADED == state) {
                    RewardedVideoView.this.notify(new Notifier<Listener>() {
                        @Override
                        public void accept(Listener listener) {
                            listener.onRewardedVideoViewLoaded(RewardedVideoView.this);
                        }
                    });
                }
            }
        };

        handler.postDelayed(loadDelayRunnable, loadDelayMillis);
    }

    /**
     * Calls onError if the load is still running when the timeout ends; onLoaded cancels this task
     * first.
     */
    private void loadWithTimeout(long loadTimeoutMillis) {

        cancelLoadWithTimeout();

        loadTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                loadTimeoutRunnable = null;
                onError();
            }
        };

        handler.postDelayed(loadTimeoutRunnable, loadTimeoutMillis);
    }

    private void showWithDelay(long showDelayMillis) {

        cancelShowWithDelay();

        showDelayRunnable = new Runnable() {
            @Override
            public void run() {
                showDelayRunnable = null;
                show();
            }
        };

        handler.postDelayed(showDelayRunnable, showDelayMillis);
    }

    /**
     * Ignored once onOpened has set SHOW; before that, even between show() and onOpened, it calls
     * the inherited clear(). destroy does the same.
     */
    public void cancel() {
        if (RewardedVideoState.SHOW != state) {
            clear();
        }
    }

    public void destroy() {
        if (RewardedVideoState.SHOW != state) {
            clear();
        }
    }

    @NonNull
    public final RewardedVideoState getState() {
        return state;
    }

    public final boolean isRewarded() {
        return rewarded;
    }

    /**
     * True in NONE, ERROR or LOADING and false once LOADED or SHOW; it changes no state and starts
     * nothing.
     */
    public boolean load() {
        return RewardedVideoState.NONE == state || RewardedVideoState.ERROR == state || RewardedVideoState.LOADING == state;
    }

    /**
     * Timers are armed only when load() agrees and only for positive values, so load(0, 5000) from
     * NONE arms just a five-second timeout.
     */
    public boolean load(long loadDelayMillis, long loadTimeoutMillis) {
        boolean start = load();
        if (start) {
            if (loadDelayMillis > 0) {
                loadWithDelay(loadDelayMillis);
            }
            if (loadTimeoutMillis > 0) {
                loadWithTimeout(loadTimeoutMillis);
            }
        }
        return start;
    }

    /**
     * Going back to NONE lets load() accept again; the rewarded flag and pending timers are left
     * as they are.
     */
    protected final void onClosed() {
        state = RewardedVideoState.NONE;
        notify(new Notifier<Listener>() {
            @Override
            public void accept(Listener listener) {
                listener.onRewardedVideoViewClosed(RewardedVideoView.this);
            }
        });
    }

    /**
     * Dropping both load timers keeps the timeout from raising a second error.
     */
    protected final void onError() {

        cancelLoadWithDelay();
        cancelLoadWithTimeout();

        state = RewardedVideoState.ERROR;
        notify(new Notifier<Listener>() {
            @Override
            public void accept(Listener listener) {
                listener.onRewardedVideoViewError(RewardedVideoView.this);
            }
        });
    }

    /**
     * Drops all three timers when the inherited observable reports inactive, so no delayed
     * callback or show runs afterwards.
     */
    @Override
    protected void onInactive() {
        super.onInactive();

        cancelLoadWithDelay();
        cancelLoadWithTimeout();
        cancelShowWithDelay();
    }

    /**
     * The loaded callback fires here only when no load delay is pending; otherwise the delay task
     * sends it.
     */
    protected final void onLoaded() {

        cancelLoadWithTimeout();

        state = RewardedVideoState.LOADED;
        if (loadDelayRunnable == null) {
            notify(new Notifier<Listener>() {
                @Override
                public void accept(Listener listener) {
                    listener.onRewardedVideoViewLoaded(RewardedVideoView.this);
                }
            });
        }
    }

    protected final void onLoading() {
        state = RewardedVideoState.LOADING;
    }

    /**
     * The state reaches SHOW here rather than in show(), so cancel and destroy are ignored only
     * from this point on.
     */
    protected final void onOpened() {
        state = RewardedVideoState.SHOW;
        notify(new Notifier<Listener>() {
            @Override
            public void accept(Listener listener) {
                listener.onRewardedVideoViewOpened(RewardedVideoView.this);
            }
        });
    }

    protected final void onRewarded() {
        rewarded = true;
    }

    /**
     * Succeeds only from LOADED and clears the reward flag; the state stays LOADED until onOpened,
     * so repeated calls keep returning true.
     */
    public boolean show() {
        boolean show = RewardedVideoState.LOADED == state;
        if (show) {
            rewarded = false;
        }
        return show;
    }

    /**
     * A positive delay returns true at once and drops the later show() result, so true means only
     * that a show was scheduled.
     */
    public boolean show(long showDelayMillis) {
        boolean show = showDelayMillis > 0;
        if (show) {
            showWithDelay(showDelayMillis);
        } else {
            show = show();
        }
        return show;
    }

}
