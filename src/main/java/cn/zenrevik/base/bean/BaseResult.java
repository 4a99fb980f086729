package cn.zenrevik.base.bean;

/**
 * A response of the common structure, the base of the decoded results.
 */
public class BaseResult<T> extends ApiResponse<T> {
}
