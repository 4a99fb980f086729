package cn.zenrevik.mod.audioeffect;

import java.util.List;

public class CarBrand {
    private String brandName;
    private List<CarSeries> seriesList;

    public String getBrandName() {
        return brandName;
    }

    public List<CarSeries> getSeriesList() {
        return seriesList;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setSeriesList(List<CarSeries> seriesList) {
        this.seriesList = seriesList;
    }
}
