package cn.zenrevik.mod.audioeffect;

import java.util.List;

/**
 * 车系列实体
 */
public class CarSeries {

    private String seriesName;
    private String seriesCode;
    private List<PeldeFen> cars;

    public String getSeriesName() {
        return seriesName;
    }

    public String getSeriesCode() {
        return seriesCode;
    }

    public List<PeldeFen> getCars() {
        return cars;
    }

    public void setSeriesLabel(String seriesLabel) {

    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public void setSeriesCode(String seriesCode) {
        this.seriesCode = seriesCode;
    }

    public void setCars(List<PeldeFen> cars) {
        this.cars = cars;
    }
}
