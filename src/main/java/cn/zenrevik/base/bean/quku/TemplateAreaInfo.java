package cn.zenrevik.base.bean.quku;

/**
 * An area of the personal recommendation template; its songs are fetched as a personal
 * recommendation list by its id.
 */
public class TemplateAreaInfo extends BaseQukuItemList {
}
