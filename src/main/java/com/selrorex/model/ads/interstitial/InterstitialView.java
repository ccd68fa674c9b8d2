/*
 * Base for interstitial views that tracks a load/show state and sends listener callbacks through
 * the inherited notify. It also runs optional load-delay, load-timeout and show-delay timers on
 * one shared Handler. Subclasses report progress through the final onLoading, onLoaded, onError,
 * onOpened and onClosed hooks, and callers drive it with load, show, cancel and destroy. A load
 * delay holds the loaded callback back until the delay ends, and a timeout turns a slow load into
 * an error.
 */
package com.selrorex.model.ads.interstitial;

import android.os.Handler;
import android.support.annotation.NonNull;

import com.selrorex.arch.AtomicObservable;

public abstract class InterstitialView extends AtomicObservable<InterstitialView.Listener> {

    @SuppressWarnings("WeakerAccess")
    public static class SimpleListener implements Listener {

        @Override
        public void onInterstitialViewError(@NonNull InterstitialView view) {
        }

        @Override
        public void onInterstitialViewClosed(@NonNull InterstitialView view) {
        }

        @Override
        public void onInterstitialViewOpened(@NonNull InterstitialView view) {
        }

        @Override
        public void onInterstitialViewLoaded(@NonNull InterstitialView view) {
        }

    }

    public interface Listener {

        void onInterstitialViewError(@NonNull InterstitialView view);

        void onInterstitialViewClosed(@NonNull InterstitialView view);

        void onInterstitialViewOpened(@NonNull InterstitialView view);

        void onInterstitialViewLoaded(@NonNull InterstitialView view);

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

    private InterstitialState state = InterstitialState.NONE;

    /**
     * Nulling the field matters as much as removing the task, because onLoaded treats null as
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
                if (InterstitialState.LOADED == state) {
                    InterstitialView.this.notify(new Notifier<Listener>() {
                        @Override
                        public void accept(Listener listener) {
                            listener.onInterstitialViewLoaded(InterstitialView.this);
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
     * Ignored while SHOW; otherwise calls the inherited clear(). destroy does the same.
     */
    public void cancel() {
        if (InterstitialState.SHOW != state) {
            clear();
        }
    }

    public void destroy() {
        if (InterstitialState.SHOW != state) {
            clear();
        }
    }

    @NonNull
    public final InterstitialState getState() {
        return state;
    }

    /**
     * True in NONE, ERROR or LOADING and false once LOADED or SHOW; it changes no state and starts
     * nothing.
     */
    public boolean load() {
        return InterstitialState.NONE == state || InterstitialState.ERROR == state || InterstitialState.LOADING == state;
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
     * Going back to NONE lets load() accept again; pending timers are not touched.
     */
    protected final void onClosed() {
        state = InterstitialState.NONE;
        notify(new Notifier<Listener>() {
            @Override
            public void accept(Listener listener) {
                listener.onInterstitialViewClosed(InterstitialView.this);
            }
        });
    }

    /**
     * Dropping both load timers keeps the timeout from raising a second error.
     */
    protected final void onError() {

        cancelLoadWithDelay();
        cancelLoadWithTimeout();

        state = InterstitialState.ERROR;
        notify(new Notifier<Listener>() {
            @Override
            public void accept(Listener listener) {
                listener.onInterstitialViewError(InterstitialView.this);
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

        state = InterstitialState.LOADED;
        if (loadDelayRunnable == null) {
            notify(new Notifier<Listener>() {
                @Override
                public void accept(Listener listener) {
                    listener.onInterstitialViewLoaded(InterstitialView.this);
                }
            });
        }
    }

    protected final void onLoading() {
        state = InterstitialState.LOADING;
    }

    /**
     * Leaves the state as it is; in this class only show() sets SHOW.
     */
    protected final void onOpened() {
        notify(new Notifier<Listener>() {
            @Override
            public void accept(Listener listener) {
                listener.onInterstitialViewOpened(InterstitialView.this);
            }
        });
    }

    /**
     * Succeeds only from LOADED, moving to SHOW; any other state returns false and changes
     * nothing.
     */
    public boolean show() {
        boolean show = InterstitialState.LOADED == state;
        if (show) {
            state = InterstitialState.SHOW;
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
