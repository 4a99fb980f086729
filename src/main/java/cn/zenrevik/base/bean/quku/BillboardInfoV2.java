package cn.zenrevik.base.bean.quku;

import java.util.List;

public class BillboardInfoV2 extends BaseQukuItemList {

    private List<BillboardInfo> billboards;

    public void setTitle(String str) {
    }

    public List<BillboardInfo> getBillboards() {
        return this.billboards;
    }

    public void setBillboards(List<BillboardInfo> list) {
        this.billboards = list;
    }
}
