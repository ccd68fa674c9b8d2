package com.selrorex.model.user;

/**
 * Progress of the invite offer: how many installs through the referrer link remove the timer, and
 * how many there are so far. Gson fills it from the "installs" object, keys "total" and "current".
 */
public final class UserReferrer {
    private int total;
    private int current;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }
}
