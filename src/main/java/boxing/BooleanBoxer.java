package boxing;

/**
 * 专为 {@code boolean} 类型提供封箱方法
 */
public final class BooleanBoxer {
    /**
     * 将原生 boolean 值封箱为 {@link Boolean} 引用类型。
     *
     * @param value 要封箱的原始 boolean 值。
     * @return 对应的 {@link Boolean} 包装类实例（自动缓存而非新建对象）。
     */
    public static final Boolean box(boolean value) {
        return value;
    }
}
