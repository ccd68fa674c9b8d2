/*
 * Exposes the timer request to callers by forwarding it to the remote repository. The wrapper
 * callback passes each result through as the interface type IUserTimer.
 */
package com.selrorex.model.user;

import android.support.annotation.NonNull;

import com.selrorex.model.ResponseCallback;

public class UserNoBillingUseCase extends UserUseCase<IUserLocalRepository, IUserNoBillingRemoteRepository> implements IUserNoBillingUseCase {

    public UserNoBillingUseCase(
            @NonNull User user,
            @NonNull IUserLocalRepository localRepository,
            @NonNull IUserNoBillingRemoteRepository remoteRepository
    ) {
        super(user, localRepository, remoteRepository);
    }

    @Override
    public final void timer(@NonNull ResponseCallback<IUserTimer> callback) {
        remoteRepository.timer(new TimerResponseCallback(callback));
    }

    /**
     * The adapter is needed because a ResponseCallback<IUserTimer> cannot be passed where a
     * ResponseCallback<UserTimer> is expected, even though each UserTimer is given to it as an
     * IUserTimer.
     */
    private class TimerResponseCallback implements ResponseCallback<UserTimer> {

        private final ResponseCallback<IUserTimer> callback;

        private TimerResponseCallback(ResponseCallback<IUserTimer> callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(@NonNull UserTimer timer) {
            callback.onSuccess(timer);
        }

        @Override
        public void onError(@NonNull Throwable throwable) {
            callback.onError(throwable);
        }
    }

}
