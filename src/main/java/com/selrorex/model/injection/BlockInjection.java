/*
 * Runs an optional pre-action and turns the statuses it reports into prepare, start and finish
 * calls on an injection callback. It remembers the last status so that onPostAction can decide
 * whether to run the post-action. The inner Callback ties those calls to a view that is shown
 * while preparing and closed on start or finish. A run begins with onPreAction. onPostAction then
 * clears the remembered status, and cancel ends a still-pending callback with CANCEL.
 */
package com.selrorex.model.injection;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selrorex.model.injection.action.Action;

public final class BlockInjection implements Injection {
    public static class Callback extends Injection.Callback {
        /**
         * Shared by all instances. The no-argument constructor reads it at construction time, so
         * changing it later does not affect callbacks already built.
         */
        private static View defaultView;

        public static void setDefaultView(View defaultView) {
            Callback.defaultView = defaultView;
        }

        public interface View {
            void show(@NonNull String name);

            void close(@NonNull String name);
        }

        private final View view;

        public Callback() {
            this(Callback.defaultView);
        }

        public Callback(View view) {
            this.view = view;
        }

        @Override
        public void onPrepare(@NonNull String name) {
            super.onPrepare(name);

            if (null != view) {
                view.show(name);
            }
        }

        @Override
        public void onStart(@NonNull String name) {
            super.onStart(name);

            if (null != view) {
                view.close(name);
            }
        }

        /**
         * Closes the view without calling super, whose onFinish is abstract. The view can
         * therefore be closed twice: once after onStart and again here.
         */
        @Override
        public void onFinish(@NonNull String name, @NonNull Result result) {
            if (null != view) {
                view.close(name);
            }
        }
    }

    private final String name;

    private final BlockAction preAction;

    private final BlockAction postAction;

    /**
     * Last status reported by the pre-action, or SUCCESS when there is no pre-action. It is null
     * before a run and after onPostAction.
     */
    private Action.Status result;

    private Injection.Callback callback;

    public BlockInjection(@NonNull String name, @Nullable BlockAction preAction, @Nullable BlockAction postAction) {
        this.name = name;
        this.preAction = preAction;
        this.postAction = postAction;
    }

    /**
     * An ANY entry matches every result, and an empty array matches nothing.
     */
    private boolean contains(@NonNull Action.Status[] statuses, @NonNull Action.Status result) {
        boolean contains = false;

        for (Action.Status status : statuses) {
            if (result == status || Action.Status.ANY == status) {
                contains = true;

                break;
            }
        }

        return contains;
    }

    private void onPreActionStatus(@Nullable Action.Status[] statuses, @NonNull Action.Status result) {
        // Stored before the callback check, so later statuses still update result after the
        // callback has been cleared.
        this.result = result;

        if (null != callback) {
            switch (result) {
                case START:
                    callback.onStart(name);
                    break;
                case PREPARE:
                    callback.onPrepare(name);
                    break;
                default:
                    // without expected statuses any final status counts as success
                    boolean success = null == statuses || contains(statuses, result);

                    callback.onFinish(name, success ? Result.SUCCESS : Result.FAILURE);
                    // Clearing the callback means the finish is reported only once. After this,
                    // cancel reports nothing.
                    this.callback = null;
                    break;
            }
        }
    }

    @Override
    public void onActive() {
        if (null != preAction) {
            preAction.onActive();
        }

        if (null != postAction) {
            postAction.onActive();
        }
    }

    @Override
    public void onInactive() {
        if (null != preAction) {
            preAction.onInactive();
        }

        if (null != postAction) {
            postAction.onInactive();
        }
    }

    @Override
    public void onPreAction(@Nullable final Injection.Callback callback) {
        if (null != preAction) {
            this.result = null;
            this.callback = callback;

            preAction.onAction(new Action.Callback() {
                @Override
                public void onStatus(@NonNull Action.Status status) {
                    onPreActionStatus(preAction.getStatuses(), status);
                }
            });
        } else {
            this.result = Action.Status.SUCCESS;

            if (null != callback) {
                callback.onFinish(name, Result.SUCCESS);
            }
        }
    }

    @Override
    public void onPostAction() {
        // Runs the post-action only when it has a status list containing the pre-action result.
        // For example, with post statuses {ANY}, any recorded result triggers it. A null result,
        // before any status or after an earlier onPostAction, does not.
        if (null != postAction && null != result && null != postAction.getStatuses() && contains(postAction.getStatuses(), result)) {
            postAction.onAction(null);
        }

        result = null;
    }

    @Override
    public void cancel() {
        if (null != preAction) {
            preAction.cancel();
        }

        // Only a run whose finish has not yet been reported is ended with CANCEL.
        if (null != callback) {
            callback.onFinish(name, Result.CANCEL);
            callback = null;
        }

    }
}
