/*
 * Holds one order record: creation date, image, item count, price, order and payment types,
 * product id and name, exposed through getters and setters and Serializable. Only setProductId
 * does more than assign its field.
 */
package cn.zenrevik.bean;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;

public class OrderBean implements Serializable {
    private String createDate;
    private String headImg;
    private int itemNum;
    private long orderPrice;
    private int orderType;
    private int payType;
    private String productId;
    private String productName;

    public String getCreateDate() {
        return this.createDate;
    }

    public String getHeadImg() {
        return this.headImg;
    }

    public int getItemNum() {
        return this.itemNum;
    }

    public long getOrderPrice() {
        return this.orderPrice;
    }

    public int getOrderType() {
        return this.orderType;
    }

    public int getPayType() {
        return this.payType;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getProductName() {
        return this.productName;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setItemNum(int itemNum) {
        this.itemNum = itemNum;
    }

    public void setOrderPrice(long orderPrice) {
        this.orderPrice = orderPrice;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setProductId(String productId) {
        byte[] switches1 = SwordSwitches.switches1;
        // The body runs only when the switch bit is clear or SwordProxy reports the call
        // unsupported; when the proxy handles it, the field keeps its old value.
        if (switches1 == null || ((switches1[1237] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(productId, this, 9898).isSupported) {
            // The literal string "null" is ignored
            if (productId.equals("null")) {
                return;
            }
            // Passing "null" keeps the previous value, e.g. an earlier "p1" stays; any other
            // string, including an empty one, replaces it.
            this.productId = productId;
        }
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
