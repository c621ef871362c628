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
         * @return the state with that ordinal, or CANCELED for an unknown one
         */
        public static PurchaseState valueOf(int index) {
            PurchaseState[] values = PurchaseState.values();
            if (index < 0 || index >= values.length) {
                return CANCELED;
            }
            return values[index];
        }
    }
}
