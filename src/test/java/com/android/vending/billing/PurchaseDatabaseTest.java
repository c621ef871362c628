/*
 * Checks, against a fresh PurchaseDatabase in the Robolectric application, what updatePurchase
 * returns and which products the purchased-items query lists.
 */
package com.android.vending.billing;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.android.vending.billing.Consts.PurchaseState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PurchaseDatabaseTest {

    /**
     * JUnit makes a new test instance for each test method, so each test opens its own database
     * object.
     */
    private PurchaseDatabase db = new PurchaseDatabase(RuntimeEnvironment.getApplication());

    private int purchasedRows() {
        Cursor c = db.queryAllPurchasedItems();
        int rows = c.getCount();
        c.close();
        return rows;
    }

    @Test
    public void ordersCountByState() {
        // Traced for gold: the PURCHASED order expects 1, the REFUNDED one 2, and the CANCELED one
        // leaves it at 2.
        assertEquals(1, db.updatePurchase("o1", "gold", PurchaseState.PURCHASED, 1L, null));
        assertEquals(2, db.updatePurchase("o2", "gold", PurchaseState.REFUNDED, 2L, null));
        assertEquals(2, db.updatePurchase("o3", "gold", PurchaseState.CANCELED, 3L, null));
        // a repeated order id replaces its row
        assertEquals(1, db.updatePurchase("o1", "gold", PurchaseState.CANCELED, 4L, null));
    }

    @Test
    public void zeroCountRemovesTheProductAndUnknownStateIsMinusOne() {
        db.updatePurchase("o1", "gold", PurchaseState.PURCHASED, 1L, null);
        assertEquals(1, purchasedRows());
        // Cancelling the only order leaves no purchased row, and a product never stored gives -1.
        db.updatePurchase("o1", "gold", PurchaseState.CANCELED, 2L, null);
        assertEquals(0, purchasedRows());
        assertEquals(-1, db.getPurchaseState("silver"));
    }
}
