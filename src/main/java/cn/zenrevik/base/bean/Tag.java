/*
 * Serializable holder whose setName and setType accept values but keep no state.
 */
package cn.zenrevik.base.bean;

import java.io.Serializable;

public class Tag implements Serializable {
    public void setName(String name) {

    }

    public void setType(int type) {

    }
}
