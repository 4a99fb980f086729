/*
 * Status values that the quku layer uses to describe the outcome of a request.
 */
package cn.zenrevik.mod.quku;

public enum QukuRequestState {
    SUCCESS,
    FAILURE,
    LOADING,
    NET_UNAVAILABLE,
    DATA_PARSE_ERROR,
    UNSUPPORTED_PARSER,
    HTTP_ERROR,
    READ_CACHE_ERROR,
    PARAM__ERROR,
    VINYL_COLLECTED,
    VINYL_UNCOLLECTED,
    NOT_LOGIN,
    CPU_NOALLOW,
    EMPTY_DATA
}
