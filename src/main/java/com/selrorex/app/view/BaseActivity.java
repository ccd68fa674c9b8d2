/*
 * Base activity that applies the app language to its context and recreates itself when the
 * language changes. From onPostResume to onPause it is subscribed to LanguageUseCase and reported
 * as active router to an ApplicationDelegate application. From onResume to onPause it is the
 * default view for blocking injections. Subclasses also get helpers to swap fragments by tag and
 * to set the status bar color.
 */
package com.selrorex.app.view;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.selrorex.ApplicationDelegate;
import com.selrorex.arch.Provider;
import com.selrorex.arch.ViewRouter;
import com.selrorex.model.injection.BlockInjection;
import com.selrorex.model.settings.LanguageUseCase;
import com.selrorex.utils.Languages;
import com.selrorex.utils.Objects;
import com.selrorex.view.SplashView;

public abstract class BaseActivity extends AppCompatActivity implements ViewRouter, LanguageUseCase.Subscriber {
    private final LanguageUseCase languageUseCase;

    @Nullable
    private String language;

    /**
     * The language is read here, before attachBaseContext runs, so the first context is already
     * localized.
     */
    public BaseActivity() {
        languageUseCase = Provider.get(LanguageUseCase.class);
        this.language = languageUseCase.getLanguage();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(TextUtils.isEmpty(language)
                ? newBase
                : Languages.updateContext(newBase, language));
    }

    @Override
    public void onLanguage(@Nullable String[] languages, @Nullable String language, boolean isAuto) {
        if (!Objects.equals(this.language, language)) {
            this.language = language;
            // recreate() is posted so it runs after the current callback returns, not inside it.
            // The new instance reads the language again in its constructor.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    recreate();
                }
            });
        }
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause and set again in onResume, so only the resumed activity
        // hosts injection dialogs.
        BlockInjection.Callback.setDefaultView(null);
        super.onPause();
        languageUseCase.unsubscribe(this);
        if (getApplication() instanceof ApplicationDelegate) {
            ((ApplicationDelegate) getApplication()).onActiveViewRouter(null);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        languageUseCase.subscribe(this);
        if (getApplication() instanceof ApplicationDelegate) {
            ((ApplicationDelegate) getApplication()).onActiveViewRouter(this);
        }
    }

    @Override
    protected void onResume() {
        BlockInjection.Callback.setDefaultView(new InjectionDialog.View(getSupportFragmentManager()));
        super.onResume();
    }

    @Override
    public boolean onShowView(@NonNull Class<?> view, Object... args) {
        boolean handled = false;
        // SplashView is started directly. Any other view goes to the application when it is a
        // ViewRouter, and false is returned when nothing handles it.
        if (SplashView.class == view) {
            SplashActivity.start(this);
            handled = true;
        } else {

            handled = getApplication() instanceof ViewRouter
                    && ((ViewRouter) getApplication()).onShowView(view, args);
        }
        return handled;
    }

    protected void replaceFragment(@IdRes int containerId, @NonNull String tag, @NonNull Class<? extends Fragment> type) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        // A fragment found under the tag is reused only if its class matches exactly. For example,
        // a tag holding a FragmentA with type FragmentB creates a new FragmentB, which needs a
        // no-arg constructor; reflection failures become a RuntimeException.
        if (null == fragment || fragment.getClass() != type) {
            try {
                fragment = type.newInstance();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        // An already added fragment is left in place, so a repeated call with the same tag and
        // type does nothing.
        if (!fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .replace(containerId, fragment, tag)
                    .commit();
        }
    }

    protected void setStatusBarColor(@ColorRes int color) {
        // Below API 21 this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, color));
        }
    }
}
