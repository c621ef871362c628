package com.android.vending.billing;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * An SQLite database that tracks purchases made by the user. It keeps the
 * history of purchase state changes and the resulting quantity of each
 * purchased product.
 */
public class PurchaseDatabase {


    private static final String TAG = "PurchaseDatabase";
    
    /** The database. */
    private SQLiteDatabase mDb;

    /** The purchase database helper. */
    private DatabaseHelper mDatabaseHelper;


    /**
     * Constructor.
     *
     * @param context The context.
     */
    public PurchaseDatabase(Context context) {
        mDatabaseHelper = new DatabaseHelper(context);
        try {
        mDb = mDatabaseHelper.getWritableDatabase();
        } catch (Exception e) {
            // Opening the database can fail; mDb then stays unset.
        }
    }

    /**
     * Closes the purchase database.
     */
    public void close() {
        Log.d(TAG, "close()");
        // Closing the helper also closes mDb, so this object should not be used after close().
        mDatabaseHelper.close();
    }

    /** The purchase transactions table. */
    private static final String PURCHASE_HISTORY_TABLE_NAME = "sgsr_history";

    static final String HISTORY_ORDER_ID_COL = "_id";
    static final String HISTORY_PRODUCT_ID_COL = "productId";
    static final String HISTORY_STATE_COL = "state";
    static final String HISTORY_PURCHASE_TIME_COL = "purchaseTime";
    static final String HISTORY_DEVELOPER_PAYLOAD_COL = "developerPayload";

    /** The columns that we retrieve from the purchase transactions table. */
    private static final String[] HISTORY_COLUMNS = {
            HISTORY_ORDER_ID_COL,
            HISTORY_PRODUCT_ID_COL,
            HISTORY_STATE_COL,
            HISTORY_PURCHASE_TIME_COL,
            HISTORY_DEVELOPER_PAYLOAD_COL
    };

    /** The purchased items table. */
    private static final String PURCHASED_ITEMS_TABLE_NAME = "sgsr_purchased";

    /**
     * Exposing the product id as "_id" lets the cursor from queryAllPurchasedItems back a
     * CursorAdapter, which requires a column with that name.
     */
    public static final String PURCHASED_PRODUCT_ID_COL = "_id";
    public static final String PURCHASED_QUANTITY_COL = "quantity";

    /** The columns that we retrieve from the purchased table. */
    private static final String[] PURCHASED_COLUMNS = {
            PURCHASED_PRODUCT_ID_COL,
            PURCHASED_QUANTITY_COL
    };

    /**
     * Updates the database to reflect the given purchase state change.
     *
     * @param orderId the order id associated with the purchase
     * @param productId the product id associated with the purchase
     * @param purchaseState the new purchase state (e.g. PURCHASED,
     * REFUNDED)
     * @param purchaseTime the time the product was purchased, in
     * milliseconds past the epoch
     * @param developerPayload the developer-provided "payload" associated
     * with the order.
     * @return the new entitlement count for the product
     */
    synchronized public int updatePurchase(String orderId, String productId,
            Consts.PurchaseState purchaseState, long purchaseTime,
            String developerPayload) {
        Log.d(TAG, "updatePurchase() in PURCHASE_HISTORY_TABLE_NAME: orderId = " + orderId
                + ", productId = " + productId
                + ", purchaseState = " + purchaseState);
        // If the cursor is null, the purchased-items table is not touched and 0 is returned.
        int quantity=0;
        // The order is written before the history is counted, so the count already includes this
        // change. Because the order id is the primary key, a repeated order id replaces its
        // earlier row, and each order is counted once with its latest state.
        insertOrder(orderId, productId, purchaseState, purchaseTime, developerPayload);
        Cursor cursor = mDb.query(
                PURCHASE_HISTORY_TABLE_NAME,  // tables
                HISTORY_COLUMNS, // columns
                HISTORY_PRODUCT_ID_COL + "=?", // selection
                new String[] { productId }, // selectionArgs
                 null, // groupBy,
                 null, // having,
                 null // orderBy
                 );
            if(cursor == null) {
                Log.d(TAG, "updatePurchase(): cursor == null");
            }
            else {
                try {
                    int stateColumnIndex;
                    while(cursor.moveToNext()) {
                        // Index 2 is the state column because HISTORY_COLUMNS lists order id,
                        // product id, state, purchase time, payload in that order; reordering that
                        // array changes which value is read here.
                        stateColumnIndex = cursor.getInt(2);
                        Consts.PurchaseState state = Consts.PurchaseState.valueOf(stateColumnIndex);
                        Log.d(TAG, "updatePurchase(): stateIndex = " + stateColumnIndex + ", state = " + state );
                        if(state == Consts.PurchaseState.PURCHASED || state == Consts.PurchaseState.REFUNDED) {
                            quantity = quantity+1;
                        }
                    }
                    updatePurchasedItem(productId,quantity);
                }
                finally {
                    if(cursor != null) {
                        cursor.close();
                    }
                }   
            Log.d(TAG, "updatePurchase(): return quantity = " + quantity);
            }
        return quantity;
    }


    /**
     * Inserts an order into the database.
     *
     * @param orderId the order id
     * @param productId the product id
     * @param purchaseState the purchase state of the order
     * @param purchaseTime the time the product was purchased, in milliseconds
     * past the epoch
     * @param developerPayload the developer-provided "payload" associated with
     * the order.
     */
    private void insertOrder(String orderId, String productId,
            Consts.PurchaseState purchaseState, long purchaseTime,
            String developerPayload) {
        Log.d(TAG, "insertOrder() in PURCHASE_HISTORY_TABLE_NAME: orderId = " + orderId
                + ", productId = " + productId
                + ", state = " + purchaseState );
        ContentValues values = new ContentValues();

        values.put(HISTORY_ORDER_ID_COL, orderId);
        values.put(HISTORY_PRODUCT_ID_COL, productId);
        // The state is stored as its enum ordinal and read back with PurchaseState.valueOf(int),
        // so reordering the enum constants would change the meaning of rows already on disk.
        values.put(HISTORY_STATE_COL, purchaseState.ordinal());
        values.put(HISTORY_PURCHASE_TIME_COL, purchaseTime);
        values.put(HISTORY_DEVELOPER_PAYLOAD_COL, developerPayload);
        // replace() keys on the order id primary key, so a second notification for the same order
        // overwrites its state instead of adding a row.
        mDb.replace(PURCHASE_HISTORY_TABLE_NAME, null /* nullColumnHack */, values);
    }
    
    
    /**
     * Inserts a purchase item into the database.
     *
     * @param productId product ID
     * @param quantity quantity to set
     */
    private void updatePurchasedItem(String productId, int quantity) {
        Log.d(TAG, "updatePurchasedItem() in PURCHASED_ITEMS_TABLE_NAME: " + "productId = "
                + productId
                + ", quantity = " + quantity);
        // A zero count deletes the product's row, so queryAllPurchasedItems lists only products
        // with a positive count.
        if (quantity == 0) {
            mDb.delete(PURCHASED_ITEMS_TABLE_NAME,""+ PURCHASED_PRODUCT_ID_COL+"=?",
                    new String[] {productId});
        } else {
            ContentValues values = new ContentValues();
            values.put(PURCHASED_PRODUCT_ID_COL, productId);
            values.put(PURCHASED_QUANTITY_COL,quantity);
            // The product id is the primary key, so there is only ever one row per product,
            // holding the latest count.
            mDb.replace(PURCHASED_ITEMS_TABLE_NAME, null /* nullColumnHack */, values);
        }
    }
    
    /**
     * @return A cursor for all purchased items.
     */
    public Cursor queryAllPurchasedItems() {
        // The caller owns the returned cursor and must close it.
        return mDb.query(PURCHASED_ITEMS_TABLE_NAME, PURCHASED_COLUMNS,
                null, null, null, null, null);
    }

    /**
     * Internal class for managing the purchase database.
     */
    private class DatabaseHelper extends SQLiteOpenHelper {
        private static final String DATABASE_NAME = "sgsr_purchase.db";
        private static final int DATABASE_VERSION = 1;

        /**
         * Constructor.
         *
         * @param context The context.
         */
        public DatabaseHelper(Context context) {
            
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
           
        }

        /**
         * Creates the database.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            createPurchaseTable(db);
        }

        /**
         * Upgrades the database to a desired version.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        	// DATABASE_VERSION is 1, so this branch runs only if the version is raised. It then
        	// drops both tables, which erases all stored history and counts before recreating
        	// them.
        	if (newVersion != 1) {
        		Log.w(TAG, "Database upgrade from old: " + oldVersion + " to: " + newVersion);
        		db.execSQL("DROP TABLE IF EXISTS " + PURCHASE_HISTORY_TABLE_NAME);
        		db.execSQL("DROP TABLE IF EXISTS " + PURCHASED_ITEMS_TABLE_NAME);
        		createPurchaseTable(db);
        	}
        }

        /**
         * Creates the database tables.
         *
         * @param db The database.
         */
        private void createPurchaseTable(SQLiteDatabase db) {
            
            // Both tables use a TEXT primary key on "_id". This is what gives replace() its
            // overwrite-by-key behaviour.
            db.execSQL("CREATE TABLE " + PURCHASE_HISTORY_TABLE_NAME + "("
                    + HISTORY_ORDER_ID_COL + " TEXT PRIMARY KEY, "
                    + HISTORY_STATE_COL + " INTEGER, "
                    + HISTORY_PRODUCT_ID_COL + " TEXT, "
                    + HISTORY_DEVELOPER_PAYLOAD_COL + " TEXT, "
                    + HISTORY_PURCHASE_TIME_COL + " INTEGER" + ")");
            db.execSQL("CREATE TABLE " + PURCHASED_ITEMS_TABLE_NAME  + "("
                    + PURCHASED_PRODUCT_ID_COL + " TEXT PRIMARY KEY, "
                    + PURCHASED_QUANTITY_COL + " INTEGER"
                    + ")");
        }
    }
    public int  getPurchaseState(String productId) {
        Log.d(TAG, "getPurchaseState() : productId = " + productId);
        Cursor cursor = mDb.query(
                PURCHASE_HISTORY_TABLE_NAME,  // tables
                HISTORY_COLUMNS, // columns
                HISTORY_PRODUCT_ID_COL + "=?", // selection
                new String[] { productId }, // selectionArgs
                 null, // groupBy,
                 null, // having,
                 null // orderBy
                 );
        // Stays -1 when the cursor is null or the product has no history. Otherwise it holds the
        // state of the last row visited; the query has no orderBy, so with several orders for one
        // product the row that wins is not fixed.
        int productState =-1;
        if(cursor == null) {
            Log.d(TAG, "getPurchaseState(): cursor == null");
        }
        else {
            try {
                while(cursor.moveToNext()) {
                    productState = cursor.getInt(2);
                    String orderId = cursor.getString(0);
                    Log.d(TAG, "getPurchaseState(): while : productState = " + productState + ", orderIdIndex = " + orderId);
                    Consts.PurchaseState state = Consts.PurchaseState.valueOf(productState);
                    Log.d(TAG, "updatePurchase():  state = " + state);
                }
            }
            finally {
                if(cursor != null) {
                    cursor.close();
                }
            }   
        Log.d(TAG, "getPurchaseState(): return productState = " + productState);
        }
        return productState;
    }
}
