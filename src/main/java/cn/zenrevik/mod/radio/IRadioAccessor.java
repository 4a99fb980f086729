/*
 * Fetches radio track data for a set of ids and a count.
 */
package cn.zenrevik.mod.radio;

import cn.zenrevik.unkeep.base.bean.BytesResult;

public interface IRadioAccessor {
    BytesResult requestRadio(int[] fids, int count);
}
