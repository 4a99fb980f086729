package app.book.model;

/**
 * 不带参数的请求（排行榜标签列表）。
 */
public class ListMarker extends BaseBean {
}
