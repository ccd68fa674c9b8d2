package com.selrorex.model.ads;

import android.support.annotation.Nullable;

import java.util.Random;

/**
 * One source of an ad slot: network type, unit id and a relative weight for random choice.
 */
public final class AdProvider {

    private static final Random RANDOM = new Random();

    private AdNetwork.Type type;
    private String unitId;
    private int weight;

    /**
     * Picks a provider at random, each with a chance proportional to its weight; entries with a
     * weight of zero or less are never picked unless no entry has a positive weight, in which case
     * every entry is equally likely. Null entries are skipped.
     *
     * @return the chosen provider, or null for a null or empty array
     */
    @Nullable
    public static AdProvider chooseAdProvider(@Nullable AdProvider[] providers) {
        if (providers == null || providers.length == 0) {
            return null;
        }
        long totalWeight = 0;
        int count = 0;
        for (AdProvider provider : providers) {
            if (provider != null) {
                count++;
                if (provider.weight > 0) {
                    totalWeight += provider.weight;
                }
            }
        }
        if (count == 0) {
            return null;
        }
        if (totalWeight > 0) {
            // A point in [0, totalWeight) falls in the span of exactly one positive weight.
            long point = (long) (RANDOM.nextDouble() * totalWeight);
            for (AdProvider provider : providers) {
                if (provider != null && provider.weight > 0) {
                    if (point < provider.weight) {
                        return provider;
                    }
                    point -= provider.weight;
                }
            }
        }
        int index = RANDOM.nextInt(count);
        for (AdProvider provider : providers) {
            if (provider != null) {
                if (index == 0) {
                    return provider;
                }
                index--;
            }
        }
        return null;
    }

    public AdNetwork.Type getType() {
        return type;
    }

    public String getUnitId() {
        return unitId;
    }

    public int getWeight() {
        return weight;
    }

    public void setType(AdNetwork.Type type) {
        this.type = type;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
