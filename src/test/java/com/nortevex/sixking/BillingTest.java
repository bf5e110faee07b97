/*
 * Checks the remove-ads flow in a running game. With the desktop store, a purchase fails with a
 * toast and the ads stay. A store double that answers every purchase and restore with a remove_ads
 * transaction removes ads after a tap and on the first start, and the saved flag keeps them off
 * after a restart.
 */
package com.nortevex.sixking;

import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class BillingTest extends GameHarness {

    /** A store where the player has paid for remove ads: purchases go through, restores find it. */
    static class PaidStore implements PurchaseManager {
        /**
         * Set by install: purchase and restore answer through this observer, so install must run
         * first.
         */
        PurchaseObserver observer;

        static Transaction removeAds() {
            Transaction transaction = new Transaction();
            transaction.setIdentifier(Billing.REMOVE_ADS);
            return transaction;
        }

        public String storeName() {
            return "paid";
        }

        public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
            this.observer = observer;
            observer.handleInstall();
        }

        public boolean installed() {
            return observer != null;
        }

        public void dispose() {
        }

        /**
         * Ignores the requested identifier and answers at once on the caller's thread; Billing
         * then posts the ads change to the render thread.
         */
        public void purchase(String identifier) {
            observer.handlePurchase(removeAds());
        }

        public void purchaseRestore() {
            observer.handleRestore(new Transaction[] {removeAds()});
        }

        public Information getInformation(String identifier) {
            return Information.UNAVAILABLE;
        }
    }

    /**
     * Checks the flag, the hidden menu button and the absent banner on the render thread, then
     * reads the preferences file to confirm the flag was saved as the string true.
     */
    void assertAdsRemoved() throws Exception {
        onRender(() -> {
            assertTrue(Vars.adsRemoved);
            assertFalse(menu().buttonRemoveAds.isVisible());
            assertFalse(platform.bannerShown);
            return null;
        });
        assertEquals("true", saved("adsRemoved"));
    }

    @Test
    void theStandInStoreLeavesAdsOn() throws Exception {
        startGame();
        tap(menu().buttonRemoveAds);
        onRender(() -> {
            assertFalse(Vars.adsRemoved);
            assertTrue(menu().buttonRemoveAds.isVisible());
            assertTrue(platform.bannerShown);
            assertTrue(platform.shown.stream().anyMatch(text -> text.startsWith("toast Purchase failed")));
            return null;
        });
    }

    @Test
    void aPaidPurchaseRemovesAdsForGood() throws Exception {
        store = new PaidStore();
        // A preset count of 1 keeps this start from restoring the purchase, as the next line
        // checks, so the tap alone has to remove the ads.
        startGame("count", 1);
        assertFalse(onRender(() -> Vars.adsRemoved));
        tap(menu().buttonRemoveAds);
        assertAdsRemoved();
        // The restart reuses the same preferences folder, which shows the removal carries over to
        // a new game instance.
        stopGame();
        startGame();
        assertAdsRemoved();
    }

    @Test
    void theFirstStartRestoresAPaidRemoveAds() throws Exception {
        // Starts with no saved preferences, so the first-start restore runs and the paid store
        // answers with remove_ads straight away.
        store = new PaidStore();
        startGame();
        assertAdsRemoved();
    }
}
