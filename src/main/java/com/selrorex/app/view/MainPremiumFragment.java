package com.selrorex.app.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrorex.app.R;
import com.selrorex.arch.Provider;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.client.VpnClientUseCase;
import com.selrorex.model.config.ConfigUseCase;
import com.selrorex.model.events.EventUseCase;
import com.selrorex.model.user.UserUseCase;
import com.selrorex.presenter.MainPremiumPresenter;
import com.selrorex.presenter.MainTypePresenter;
import com.selrorex.view.MainPremiumView;

/**
 * Premium-tier main screen: the connect toggle and location picker of the base screen, without a
 * session timer, banner or premium offer.
 */
public final class MainPremiumFragment extends MainTypeFragment implements MainPremiumView {

    private MainPremiumPresenter presenter;

    @Override
    @NonNull
    protected MainTypePresenter getPresenter() {
        return presenter;
    }

    /**
     * A premium user has nothing to buy, so the premium entry stays hidden.
     */
    @Override
    protected boolean isPremiumAccountVisible() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate, so getPresenter() already returns it when the base class subscribes
        // in onResume.
        presenter = new MainPremiumPresenter(this,
                Provider.get(IAnalyticsUseCase.class),
                Provider.get(EventUseCase.class),
                Provider.get(ConfigUseCase.class),
                Provider.get(UserUseCase.class),
                Provider.get(VpnClientUseCase.class));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_main_premium, container, false);
    }
}
