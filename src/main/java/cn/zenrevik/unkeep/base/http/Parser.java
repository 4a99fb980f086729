/*
 * Defines how a raw response body becomes a ParseResult; HttpRequestTask.run treats code 0 as
 * success.
 */
package cn.zenrevik.unkeep.base.http;

public interface Parser<T> {
	public static class ParseResult<T>{
		private int code;

		private String message;
		public String extra;
		private T data;
		public long cacheTime;

		public int getCode() {
			return code;
		}
		public void setCode(int code) {
			this.code=code;
		}

		public T getData() {
			return data;
		}
		public void setData(T data) {
			this.data=data;
		}
		public String getMessage() {
			return message;
		}
		public void setMessage(String message) {
			this.message=message;
		}
	}

	/**
	 * 解析网络请求返回的结果
	 * @param result 网络请求返回的数据
	 * @return 解析结果对象
	 */
    ParseResult<T> parse(final byte[] result);
}
