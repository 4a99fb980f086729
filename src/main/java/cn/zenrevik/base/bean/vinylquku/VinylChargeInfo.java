package cn.zenrevik.base.bean.vinylquku;

/**
 * Holds no state; setChargeable drops its value.
 */
public class VinylChargeInfo extends BaseVinylItem {

    /**
     * @param chargeable the chargeable to set
     */
    public void setChargeable(boolean chargeable) {
    }
}
