package app.book.model;

/**
 * 不带参数的请求（听书分类列表）。
 */
public class EmptyResult extends BaseBean {
}
