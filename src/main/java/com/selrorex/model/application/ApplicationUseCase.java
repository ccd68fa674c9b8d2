/*
 * Sits in front of IApplicationRepository. It reads the rate, the add-more-locations flag and the
 * IPsec flag once, in the constructor, and serves later reads of them from fields. Their setters
 * update the field and then the repository. All other values pass straight through to the
 * repository on every call. Writes made directly to the repository after construction are
 * therefore not seen by the three cached getters.
 */
package com.selrorex.model.application;

import android.support.annotation.NonNull;

public final class ApplicationUseCase implements IApplicationUseCase {
    protected IApplicationRepository repository;

    /**
     * Cached copies of stored values, loaded only in the constructor.
     */
    protected Rate rate;
    protected boolean addMoreLocations;
    protected boolean ipsecNotInitialized;

    public ApplicationUseCase(@NonNull IApplicationRepository repository) {
        this.repository = repository;
        rate = repository.getRate();
        addMoreLocations = repository.isAddMoreLocations();
        ipsecNotInitialized = repository.isIPsecNotInitialized();
    }

    @Override
    public long getApplicationLastShowSeconds() {
        return repository.getApplicationLastShowSeconds();
    }

    @Override
    public String getLocationClearHash() {
        return repository.getLocationClearHash();
    }

    @NonNull
    @Override
    public Rate getRate() {
        return rate;
    }

    @Override
    public long getTotalConnectedTimeSeconds() {
        return repository.getTotalConnectedTimeSeconds();
    }

    @Override
    public long getWifiAlertLastShowSeconds() {
        return repository.getWifiAlertLastShowSeconds();
    }

    /**
     * With rate NONE and a stored false, this returns true; with rate YES and a stored false, it
     * returns false.
     */
    @Override
    public boolean isAddMoreLocations() {
        // only after a positive rating does the stored choice apply
        boolean add = true;
        switch (rate) {
            case YES:
                add = addMoreLocations;
                break;
            default:
                break;
        }
        return add;
    }

    @Override
    public boolean isIPsecNotInitialized() {
        return ipsecNotInitialized;
    }

    @Override
    public void setAddMoreLocations(boolean addMoreLocations) {
        // The cache and the storage must both change; writing only to the repository would leave
        // the getter returning the old value.
        this.addMoreLocations = addMoreLocations;
        repository.setAddMoreLocations(addMoreLocations);
    }

    @Override
    public void setApplicationLastShowSeconds(long applicationLastShowSeconds) {
        repository.setApplicationLastShowSeconds(applicationLastShowSeconds);
    }

    @Override
    public void setIPsecNotInitialized(boolean ipsecNotInitialized) {
        this.ipsecNotInitialized = ipsecNotInitialized;
        repository.setIPsecNotInitialized(ipsecNotInitialized);
    }

    @Override
    public void setLocationClearHash(String locationClearHash) {
        repository.setLocationClearHash(locationClearHash);
    }

    @Override
    public void setRate(@NonNull Rate rate) {
        // Changing the rate can change what isAddMoreLocations returns, because that method
        // switches on this field.
        this.rate = rate;
        repository.setRate(rate);
    }

    @Override
    public void setTotalConnectedTimeSeconds(long totalConnectedTimeSeconds) {
        repository.setTotalConnectedTimeSeconds(totalConnectedTimeSeconds);
    }

    @Override
    public void setWifiAlertLastShowSeconds(long wifiAlertLastShowSeconds) {
        repository.setWifiAlertLastShowSeconds(wifiAlertLastShowSeconds);
    }
}
