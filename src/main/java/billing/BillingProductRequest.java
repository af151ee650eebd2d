package billing;

/**
 * The game's product details query: the in-app SKUs (Ev) and the subscription SKUs (Ew).
 */
public class BillingProductRequest {
    public String[] Ev;
    /**
     * Either array may be null; nothing here sets them.
     */
    public String[] Ew;
}
