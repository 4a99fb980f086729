/*
 * Extends Properties so that a null value is stored as the text null instead of being rejected. It
 * also adds a setter for long values that goes through the same path. Both setters first check a
 * bit of SwordSwitches.switches1 and, when it is set, return a supported SwordProxy result
 * instead.
 */
package cn.zenrevik.base.log.sevicelevel.bean;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Properties;

public class SafeProperties extends Properties {
   public SafeProperties()
   {
      // No defaults table, so lookups see only this table's entries.
      super(null);
   }
   
   public Object setLongProperty(String key, long val) {
       if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1081] >> 3 & 1) > 0) {
           SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[] { key, val }, this, 8652);
           if (result.isSupported) {
               return result.result;
           }
       }
       String valStr = null;
       try {
           valStr = String.valueOf(val);
       } catch (Exception e) {
       }
       return setProperty(key, valStr);
       
   }

   @Override
   public synchronized Object setProperty(String key, String val)
   {
       if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1081] >> 1 & 1) > 0) {
           SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[] { key, val }, this, 8650);
           if (result.isSupported) {
               return result.result;
           }
       }
      // Hashtable rejects null values, so null becomes the text null; a null key still throws.
      return super.setProperty(key, ((val != null) ? val : "null"));
   }
}
