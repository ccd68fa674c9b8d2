/*
 * Tracks the offered languages, the selected language and whether the user chose it. A stored
 * language read once in the constructor wins over defLanguage. setLanguage and setLanguages update
 * state and then notify, and accept passes all three values to one subscriber.
 */
package com.selrorex.model.settings;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selrorex.model.SubscribableUseCase;

public final class LanguageUseCase extends SubscribableUseCase<LanguageUseCase.Subscriber> {

    public interface Repository {
        @Nullable
        String getLanguage();

        void setLanguage(@Nullable String language);
    }

    public interface Subscriber {
        void onLanguage(@Nullable String[] languages, @Nullable String language, boolean byUser);
    }

    private final Repository repository;
    /**
     * Kept in memory only; setLanguages replaces the array reference without persisting it.
     */
    private String[] languages;
    private String language;
    private boolean byUser;

    public LanguageUseCase(@NonNull Repository repository,
                           @Nullable String[] languages, @Nullable String defLanguage) {

        this.repository = repository;
        this.languages = languages;
        // A null here means no user choice is saved, so byUser starts false.
        String language = repository.getLanguage();
        if (language != null) {
            this.language = language;
            this.byUser = true;
        } else {
            this.language = defLanguage;
            this.byUser = false;
        }
    }

    @Override
    public void accept(Subscriber subscriber) {
        subscriber.onLanguage(this.languages, this.language, this.byUser);
    }

    @Nullable
    public String getLanguage() {
        return language;
    }

    @Nullable
    public String[] getLanguages() {
        return languages;
    }

    /**
     * True if the value was set by the user, false if it's the default
     */
    public boolean isByUser() {
        return byUser;
    }

    public void setLanguage(@Nullable String language, boolean byUser) {
        this.language = language;
        this.byUser = byUser;
        // Passing byUser false, or a null language, removes the stored value; with byUser false
        // the next start falls back to defLanguage even if language was non-null.
        repository.setLanguage(byUser ? language : null);
        notify(this);
    }

    public void setLanguages(@Nullable String[] languages) {
        this.languages = languages;
        notify(this);
    }
}
