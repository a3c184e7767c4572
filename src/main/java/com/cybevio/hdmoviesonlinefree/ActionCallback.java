package com.cybevio.hdmoviesonlinefree;

/**
 * Notified through onClosed when an ad is closed or onFailed when no ad could be shown.
 */
public interface ActionCallback {
    void onClosed();

    void onFailed();
}
