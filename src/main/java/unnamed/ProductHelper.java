package unnamed;

/** The product id that the AJX bundles and the order overlays are built for. */
public class ProductHelper {
    private static volatile String productId = "";

    public static void setProductId(String id) {
        // Null becomes the empty string, so productId is never null.
        productId = id == null ? "" : id;
    }

}
