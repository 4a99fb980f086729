package cn.zenrevik.mod.audioeffect;

import java.util.List;

/**
 * 车型数据提供者接口
 */
public interface CarSelectionProvider {

    /**
     * @return 已选车型
     */
    PeldeFen getSelectedCar();

    /**
     * 获取品牌列表
     *
     * @return 品牌列表
     */
    List<CarBrand> getBrands();

    /**
     * 设置车载音效是否启用
     */
    void setEnabled(boolean enabled);

    /**
     * 选择车型
     *
     * @param peldeFen 选中的车型对象
     */
    void selectCar(PeldeFen peldeFen, boolean isUpdate);
}
