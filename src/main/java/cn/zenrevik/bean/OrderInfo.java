package cn.zenrevik.bean;

/**
 * 听书订单列表的结果类型（其解析器 NullOrderParser 不产出数据）。
 */
public class OrderInfo {
}
