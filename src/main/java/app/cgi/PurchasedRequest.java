/*
 * Holds a PurchasedType that both getters return; getPurchaseType is an alias for
 * getPurchasedType.
 */
package app.cgi;

import cn.zenrevik.open.base.PurchasedType;

public class PurchasedRequest extends BaseCgiRequest{
    // purchased type
    private PurchasedType purchasedType;

    public PurchasedType getPurchasedType() {
        return purchasedType;
    }

    public PurchasedType getPurchaseType() {
        return getPurchasedType();
    }
}
