package cn.zenrevik.changtingkit.db;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DbColumn {

    /**
     * 列名
     */
    String name();

    /**
     * 列类型
     */
    Type type();

    /**
     * true-非空
     */
    boolean notNull() default false;

    /**
     * true-主键
     */
    boolean primaryKey() default false;

    /**
     * true-自增
     */
    boolean autoIncrement() default false;

    /**
     * true-唯一性约束
     */
    boolean unique() default false;

    /**
     * true-不能为null
     */
    boolean reference() default false;

    enum Type {
        Int {
            @Override
            public String sqlType() {
                byte[] switches = SwordSwitches.switches1;
                if (switches != null && ((switches[1912] >> 5) & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 15302);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }
                return "INTEGER";
            }
        }, Text {
            @Override
            public String sqlType() {
                byte[] switches = SwordSwitches.switches1;
                if (switches != null && ((switches[1912] >> 7) & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 15304);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }
                return "TEXT";
            }
        }, Float {
            @Override
            public String sqlType() {
                byte[] switches = SwordSwitches.switches1;
                if (switches != null && ((switches[1912] >> 6) & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 15303);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }
                return "REAL";
            }
        };

        public abstract String sqlType();
    }
}
