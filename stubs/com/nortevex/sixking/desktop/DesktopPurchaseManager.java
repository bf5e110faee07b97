/*
 * Stand-in for the platform's store (a gdx-pay PurchaseManager) on the desktop. It answers
 * unpaid: a purchase fails and a restore finds no transaction.
 */
package com.nortevex.sixking.desktop;

import com.badlogic.gdx.pay.GdxPayException;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

public class DesktopPurchaseManager implements PurchaseManager {
    PurchaseObserver observer;

    @Override
    public String storeName() {
        return "DesktopStandIn";
    }

    @Override
    public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
        // Ignores config and autoFetchInformation, unlike gdx-pay's store backends, which register
        // the offers and fetch their information.
        this.observer = observer;
        observer.handleInstall();
    }

    @Override
    public boolean installed() {
        return observer != null;
    }

    @Override
    public void dispose() {
        observer = null;
    }

    @Override
    public void purchase(String identifier) {
        observer.handlePurchaseError(new GdxPayException("no store on the desktop, " + identifier + " is not bought"));
    }

    @Override
    public void purchaseRestore() {
        observer.handleRestore(new Transaction[0]);
    }

    @Override
    public Information getInformation(String identifier) {
        return Information.UNAVAILABLE;
    }
}
