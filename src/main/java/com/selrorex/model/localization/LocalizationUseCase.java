package com.selrorex.model.localization;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.Map;

/**
 * Resolves strings from downloaded per-language translations first, falling back to bundled
 * resources.
 */
public final class LocalizationUseCase {
    private final LocalizationResources resources;
    private final Repository repository;
    private final LocalRepository localRepository;

    private String language;
    private Map<String, String> translations;

    public LocalizationUseCase(@NonNull LocalizationResources resources, @NonNull Repository repository, @NonNull LocalRepository localRepository) {
        this.resources = resources;
        this.repository = repository;
        this.localRepository = localRepository;
    }

    /**
     * Outer map is keyed by language; a null map or a null language clears the current
     * translations.
     */
    private void setLanguageTranslation(Map<String, Map<String, String>> languageTranslations) {
        this.translations = languageTranslations != null && language != null
                ? languageTranslations.get(language)
                : null;
    }

    @Nullable
    public String getString(@NonNull String key) {
        // A key missing from the translations falls back to the resource of the same name.
        if (translations != null) {
            String value = translations.get(key);
            if (value != null) {
                return value;
            }
        }

        return resources.getString(key);
    }

    public void setLanguage(@Nullable String language) {
        this.language = language;
        // Cached translations apply at once, before any network refresh.
        setLanguageTranslation(localRepository.getLanguageTranslations());
        final long timeMillis = System.currentTimeMillis();
        // load once per 60 mins
        if (timeMillis - localRepository.getLastLoadedTimeMillis() >= DateUtils.HOUR_IN_MILLIS) {
            repository.getLanguageTranslations().subscribe(new Consumer<Map<String, Map<String, String>>>() {
                @Override
                public void accept(Map<String, Map<String, String>> languageTranslations) throws Exception {
                    // The timestamp is stored only on success, so a failed load is retried on the
                    // next setLanguage.
                    localRepository.setLastLoadedTimeMillis(timeMillis);
                    localRepository.setLanguageTranslations(languageTranslations);
                    // Applies to the language in effect when the result arrives, not necessarily
                    // the one that requested it.
                    setLanguageTranslation(languageTranslations);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                }
            });
        }
    }

    public void updateResourcesContext(@NonNull Context context) {
        resources.updateContext(context);
    }

    public interface LocalRepository {
        @Nullable
        Map<String, Map<String, String>> getLanguageTranslations();

        long getLastLoadedTimeMillis();

        void setLanguageTranslations(@Nullable Map<String, Map<String, String>> languageTranslations);

        void setLastLoadedTimeMillis(long timeMillis);
    }

    public interface Repository {
        @NonNull
        Observable<Map<String, Map<String, String>>> getLanguageTranslations();
    }
}
