package com.selrorex.model.user;

import android.support.annotation.NonNull;
import android.util.Log;

import com.selrorex.model.ResponseCallback;
import com.selrorex.model.SubscribableUseCase;
import com.selrorex.model.billing.Purchase;

/**
 * Holds the current user: the stored one, else the initial user given at construction. user()
 * refreshes it from the server, stores it and tells the subscribers.
 */
public final class UserUseCase extends SubscribableUseCase<UserUseCase.Subscriber> {
    private static final String TAG = "UserUseCase";

    private final IUserLocalRepository localRepository;
    private final IUserRemoteRepository remoteRepository;

    @NonNull
    private User user;

    public UserUseCase(@NonNull User user,
                       @NonNull UserLocalRepository localRepository,
                       @NonNull UserRemoteRepository remoteRepository) {
        this.localRepository = localRepository;
        this.remoteRepository = remoteRepository;

        User stored = localRepository.getUser();
        // A stored user wins over the initial one, so the credentials survive a restart.
        this.user = (stored != null) ? stored : user;
    }

    @Override
    public void accept(Subscriber subscriber) {
        subscriber.onUser(user);
    }

    @NonNull
    public User getUser() {
        return user;
    }

    /**
     * Points the remote calls at the user service. Until then user(), timer() and the others fail
     * through their callbacks.
     */
    public void setDomain(@NonNull String domain) {
        remoteRepository.setDomain(domain);
    }

    /**
     * Fetches the user for the current username (null for a user the server has not named yet).
     * On success the answer becomes the current user, is stored and goes to every subscriber; on
     * failure the current user stays.
     */
    public void user() {
        remoteRepository.user(user.getUsername(), new ResponseCallback<User>() {
            @Override
            public void onSuccess(@NonNull User model) {
                setUser(model);
            }

            @Override
            public void onError(@NonNull Throwable error) {
                Log.w(TAG, "user: " + error);
            }
        });
    }

    private void setUser(@NonNull User user) {
        this.user = user;
        localRepository.setUser(user);
        notify(this);
    }

    /**
     * Fetches the timer state and the referrer progress.
     */
    public void timer(@NonNull ResponseCallback<UserTimer> callback) {
        remoteRepository.timer(callback);
    }

    /**
     * Reports the raw install referrer of this installation.
     */
    public void installReferrer(@NonNull String referrer) {
        remoteRepository.installReferrer(referrer, new StatusCallback("installReferrer"));
    }

    /**
     * Credits the device id decoded from the referrer with this installation.
     */
    public void referrer(@NonNull String referrer) {
        remoteRepository.referrer(referrer, new StatusCallback("referrer"));
    }

    /**
     * Sends the purchases of this device, so the server can upgrade the user. Once the server
     * accepts them, the user is fetched again to pick up the new type.
     */
    public void purchases(@NonNull Purchase[] purchases) {
        remoteRepository.purchases(purchases, new StatusCallback("purchases") {
            @Override
            public void onSuccess(@NonNull Integer code) {
                super.onSuccess(code);
                if (code >= 200 && code < 300) {
                    user();
                }
            }
        });
    }

    /**
     * The report calls only get a status code back; anything but 2xx is logged.
     */
    private static class StatusCallback implements ResponseCallback<Integer> {
        private final String name;

        StatusCallback(@NonNull String name) {
            this.name = name;
        }

        @Override
        public void onSuccess(@NonNull Integer code) {
            if (code < 200 || code >= 300) {
                Log.w(TAG, name + ": HTTP " + code);
            }
        }

        @Override
        public void onError(@NonNull Throwable error) {
            Log.w(TAG, name + ": " + error);
        }
    }

    public interface Subscriber {
        void onUser(@NonNull User user);
    }
}
