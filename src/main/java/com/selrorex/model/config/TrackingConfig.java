/*
 * Bundles tracking settings: a tags string plus Google, Facebook and Firebase sub-configs. All
 * four fields start null and nothing here creates the sub-configs. Callers of the getters must
 * handle null until setters or a deserializer fill them.
 */
package com.selrorex.model.config;

public final class TrackingConfig {
    private String tags;

    private GoogleConfig googleConfig;

    private FacebookConfig facebookConfig;

    private FirebaseConfig firebaseConfig;

    public FacebookConfig getFacebookConfig() {
        return facebookConfig;
    }

    public FirebaseConfig getFirebaseConfig() {
        return firebaseConfig;
    }

    public GoogleConfig getGoogleConfig() {
        return googleConfig;
    }

    public String getTags() {
        return tags;
    }

    public void setFacebookConfig(FacebookConfig facebookConfig) {
        this.facebookConfig = facebookConfig;
    }

    public void setFirebaseConfig(FirebaseConfig firebaseConfig) {
        this.firebaseConfig = firebaseConfig;
    }

    public void setGoogleConfig(GoogleConfig googleConfig) {
        this.googleConfig = googleConfig;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}
