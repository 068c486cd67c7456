/* Stand-in for the in-app billing helper's purchase record (see IabHelper). */
package util;

public class Purchase {
    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
