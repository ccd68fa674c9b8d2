/*
 * Dagger module that builds the user repositories and a single user billing use case at app scope.
 * The constructor takes the user and six device and app strings. provideUserRemoteRepository
 * passes those strings, together with an ICrypt, to the remote repository.
 * provideUserBillingUseCase and provideUserUseCase both go through getUserBillingUseCase, which
 * keeps one instance in a field, so the two interfaces resolve to the same object.
 */
package com.selrorex.app.di.module;

import android.content.Context;
import android.support.annotation.NonNull;

import com.selrorex.app.di.PerApp;
import com.selrorex.crypt.ICrypt;
import com.selrorex.model.user.IUserBillingRemoteRepository;
import com.selrorex.model.user.IUserBillingUseCase;
import com.selrorex.model.user.IUserLocalRepository;
import com.selrorex.model.user.IUserUseCase;
import com.selrorex.model.user.User;
import com.selrorex.model.user.UserBillingRemoteRepository;
import com.selrorex.model.user.UserBillingUseCase;
import com.selrorex.model.user.UserLocalRepository;

import dagger.Provides;

@dagger.Module
public final class UserModule {

    private final String applicationName;
    private final String deviceId;
    private final String oldDeviceId;
    private final String os;
    private final String device;
    private final String version;

    /**
     * Stays null until the first call to getUserBillingUseCase, then is reused for every later
     * call.
     */
    private IUserBillingUseCase userBillingUseCase;
    private final User user;

    /**
     * The strings are stored as given and are read only when the remote repository is built.
     */
    public UserModule(@NonNull User user, @NonNull String applicationName, @NonNull String deviceId,
                      @NonNull String oldDeviceId, @NonNull String os, @NonNull String device,
                      @NonNull String version) {
        this.user = user;
        this.applicationName = applicationName;
        this.deviceId = deviceId;
        this.oldDeviceId = oldDeviceId;
        this.os = os;
        this.device = device;
        this.version = version;
    }

    @Provides
    @PerApp
    IUserLocalRepository provideUserLocalRepository(Context context) {
        return new UserLocalRepository(context);
    }

    @Provides
    @PerApp
    IUserBillingRemoteRepository provideUserRemoteRepository(ICrypt crypt) {
        // Arguments follow the constructor's order: application name, device id, old device id,
        // os, device, version.
        return new UserBillingRemoteRepository(crypt, applicationName, deviceId, oldDeviceId, os, device, version);
    }

    @Provides
    @PerApp
    IUserBillingUseCase provideUserBillingUseCase(IUserLocalRepository localRepository, IUserBillingRemoteRepository remoteRepository) {
        return getUserBillingUseCase(localRepository, remoteRepository);
    }

    @Provides
    @PerApp
    IUserUseCase provideUserUseCase(IUserLocalRepository localRepository, IUserBillingRemoteRepository remoteRepository) {
        // use one instance for all
        return getUserBillingUseCase(localRepository, remoteRepository);
    }

    /**
     * Only the first call's repositories are used. Later calls return the stored instance and
     * ignore their arguments; for example, a second local repository passed in is never wrapped.
     */
    private IUserBillingUseCase getUserBillingUseCase(IUserLocalRepository localRepository, IUserBillingRemoteRepository remoteRepository) {
        if (userBillingUseCase == null) {
            userBillingUseCase = new UserBillingUseCase(user, localRepository, remoteRepository);
        }
        return userBillingUseCase;
    }


}
