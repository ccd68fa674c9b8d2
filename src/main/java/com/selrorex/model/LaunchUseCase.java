/*
 * Tracks a launched flag and notifies subscribers once it becomes true. A subscriber added after
 * that is told at subscription time through accept.
 */
package com.selrorex.model;

public final class LaunchUseCase extends SubscribableUseCase<LaunchUseCase.Subscriber> {
    private boolean launch;

    @Override
    public void accept(Subscriber subscriber) {
        if (launch) {
            subscriber.onLaunched();
        }
    }

    public boolean isLaunch() {
        return launch;
    }

    public void setLaunch(boolean launch) {
        this.launch = launch;
        if (this.launch) {
            notify(this);
        }
    }

    public interface Subscriber {
        void onLaunched();
    }
}
