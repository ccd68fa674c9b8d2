/*
 * Maps string codes from configuration data onto the app's enum and model types, matching exact,
 * case-sensitive constants. The status and network-type converters return null for empty or
 * unknown text, while convertShowBehavior falls back to ShowBehavior.NONE. The array converters
 * keep length and order by applying the single-item converter to each element. convertAdProvider
 * builds an AdProvider from ProviderData and sets its network type through convertAdNetworkType.
 */
package com.selrorex.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.selrorex.model.ads.AdNetwork;
import com.selrorex.model.ads.AdProvider;
import com.selrorex.model.ads.interstitial.ShowBehavior;
import com.selrorex.model.config.injection.action.ProviderData;
import com.selrorex.model.injection.action.Action;

public final class DataConvertUtils {

    @Nullable
    public static Action.Status convertActionStatus(String status) {
        Action.Status actionStatus;
        // This check catches both null and empty, so the switch never sees null and cannot throw
        // on it.
        if (TextUtils.isEmpty(status)) {
            actionStatus = null;
        } else {
            switch (status) {
                case "SUCCESS": {
                    actionStatus = Action.Status.SUCCESS;
                    break;
                }
                case "ERROR": {
                    actionStatus = Action.Status.ERROR;
                    break;
                }
                case "CANCEL": {
                    actionStatus = Action.Status.CANCEL;
                    break;
                }
                case "ANY": {
                    actionStatus = Action.Status.ANY;
                    break;
                }
                // Any other text, including a different case such as "success", maps to null.
                default: {
                    actionStatus = null;
                }
            }
        }
        return actionStatus;
    }

    @Nullable
    public static Action.Status[] convertActionStatuses(String[] statuses) {
        Action.Status[] actionStatuses;
        if (statuses == null) {
            actionStatuses = null;
        } else {
            // The result has one slot per input, and a slot is null where its string does not
            // match; for example {"ERROR","x"} gives {ERROR, null}.
            actionStatuses = new Action.Status[statuses.length];
            for (int i = 0; i < actionStatuses.length; i++) {
                actionStatuses[i] = convertActionStatus(statuses[i]);
            }
        }
        return actionStatuses;
    }

    @Nullable
    public static AdNetwork.Type convertAdNetworkType(String type) {
        AdNetwork.Type result;
        // As with statuses, this null/empty guard keeps null away from the switch.
        if (TextUtils.isEmpty(type)) {
            result = null;
        } else {
            switch (type) {
                case "AD_MOB": {
                    result = AdNetwork.Type.AD_MOB;
                    break;
                }
                case "FACEBOOK": {
                    result = AdNetwork.Type.FACEBOOK;
                    break;
                }
                case "TWITTER": {
                    result = AdNetwork.Type.TWITTER;
                    break;
                }
                // An unrecognized network name gives null, which convertAdProvider then stores as
                // the provider's type.
                default: {
                    result = null;
                }
            }
        }
        return result;
    }

    @NonNull
    public static AdProvider convertAdProvider(ProviderData data) {
        AdProvider provider = new AdProvider();
        // A null ProviderData still yields a new AdProvider, with its fields left at their
        // defaults.
        if (data != null) {
            provider.setType(convertAdNetworkType(data.getType()));
            provider.setUnitId(data.getUnitId());
            provider.setWeight(data.getWeight());
        }
        return provider;
    }

    @Nullable
    public static AdProvider[] convertAdProviders(ProviderData[] data) {
        AdProvider[] providers;
        if (data == null) {
            providers = null;
        } else {
            // Unlike convertActionStatuses, a null element here becomes an empty AdProvider rather
            // than null.
            providers = new AdProvider[data.length];
            for (int i = 0; i < providers.length; i++) {
                providers[i] = convertAdProvider(data[i]);
            }
        }
        return providers;
    }

    @NonNull
    public static ShowBehavior convertShowBehavior(String behavior) {
        ShowBehavior showBehavior;
        // Empty or unknown behavior text maps to NONE, so this converter never returns null.
        if (TextUtils.isEmpty(behavior)) {
            showBehavior = ShowBehavior.NONE;
        } else {
            switch (behavior) {
                case "POPUP": {
                    showBehavior = ShowBehavior.POPUP;
                    break;
                }
                case "FOREGROUND": {
                    showBehavior = ShowBehavior.FOREGROUND;
                    break;
                }
                case "CLEAR_TOP": {
                    showBehavior = ShowBehavior.CLEAR_TOP;
                    break;
                }
                default: {
                    showBehavior = ShowBehavior.NONE;
                }
            }
        }
        return showBehavior;
    }

    private DataConvertUtils() {
    }

}
