package context;

/**
 * 上下文获取
 */
public interface ContextProvider <T>{
    CallContext getContext();
}
