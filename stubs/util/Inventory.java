/* Stand-in for the in-app billing helper's inventory (see IabHelper): it holds no purchase. */
package util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<>();

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }
}
