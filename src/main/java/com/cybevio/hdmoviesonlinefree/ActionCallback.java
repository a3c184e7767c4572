package com.cybevio.hdmoviesonlinefree;

/**
 * Notified through onAction for an action or onDismiss for a dismissal.
 */
public interface ActionCallback {
    void onAction();

    void onDismiss();
}
