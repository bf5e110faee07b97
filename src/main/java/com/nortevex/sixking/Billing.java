package com.nortevex.sixking;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

/**
 * The remove-ads purchase through the platform's store, which the launcher hands in; only a
 * bought or restored transaction of that product removes ads. Store answers may come from another
 * thread, and the first-start restore is answered inside GameManager's constructor, before
 * Hexa.GameManager is set, so the game is told later on the render thread.
 */
public class Billing implements PurchaseObserver {

    public static final String REMOVE_ADS = "remove_ads";

    public static PurchaseManager purchaseManager;

    public Billing() {
        PurchaseManagerConfig config = new PurchaseManagerConfig();
        config.addOffer(new Offer().setType(OfferType.ENTITLEMENT).setIdentifier(REMOVE_ADS));
        purchaseManager.install(this, config, true);
    }

    public void removeAds() {
        purchaseManager.purchase(REMOVE_ADS);
    }

    public void restore() {
        purchaseManager.purchaseRestore();
    }

    void handleTransaction(Transaction transaction) {
        if (REMOVE_ADS.equals(transaction.getIdentifier()) && transaction.isPurchased()) {
            Gdx.app.postRunnable(() -> Hexa.GameManager.saveAdsRemoved());
        }
    }

    @Override
    public void handleInstall() {
    }

    @Override
    public void handleInstallError(Throwable e) {
        Gdx.app.error("Billing", "store not installed", e);
    }

    @Override
    public void handleRestore(Transaction[] transactions) {
        for (Transaction transaction : transactions) {
            handleTransaction(transaction);
        }
    }

    @Override
    public void handleRestoreError(Throwable e) {
        Gdx.app.error("Billing", "restore failed", e);
    }

    @Override
    public void handlePurchase(Transaction transaction) {
        handleTransaction(transaction);
    }

    @Override
    public void handlePurchaseError(Throwable e) {
        Hexa.actionResolver.debugToast("Purchase failed: " + e.getMessage());
    }

    @Override
    public void handlePurchaseCanceled() {
    }
}
