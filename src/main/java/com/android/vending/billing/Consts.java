package com.android.vending.billing;

/**
 * Constants shared by the billing classes.
 */
public class Consts {

    /**
     * The state of an order. PurchaseDatabase stores it as its ordinal, so the order of the
     * constants must not change.
     */
    public enum PurchaseState {
        PURCHASED,
        CANCELED,
        REFUNDED;

        /**
         * @param index an ordinal stored by PurchaseDatabase
         * @return the state with that ordinal
         */
        public static PurchaseState valueOf(int index) {
            return values()[index];
        }
    }
}
