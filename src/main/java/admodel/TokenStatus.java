/*
 * Single int field that reads 0 until it is filled.
 */
package admodel;

/**
 * 免流 token 的状态码。
 */
public class TokenStatus {
    public int status;
}
