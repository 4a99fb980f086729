/*
 * Serializable root of the request beans; its own serialVersionUID is fixed at 1.
 */
package app.book.model;

import java.io.Serializable;

/**
 * 听书请求参数的共同基类；ChangtingUrlBuilder.buildUrl 按其子类型选出接口并拼出地址。
 */
public class BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
