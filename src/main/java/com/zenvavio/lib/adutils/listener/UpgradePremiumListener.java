package com.zenvavio.lib.adutils.listener;

/**
 * Told when the premium item has been purchased.
 */
public interface UpgradePremiumListener {
    void onPurchased();
}
