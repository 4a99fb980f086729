/*
 * Empty serializable base for vinyl zone items, with a fixed serialVersionUID of 1.
 */
package cn.zenrevik.base.bean.vinylquku;

import java.io.Serializable;

/**
 * Common base of the vinyl zone items. Serializable, since items travel as navigation arguments.
 */
public class BaseVinylItem implements Serializable {
    private static final long serialVersionUID = 1L;
}
