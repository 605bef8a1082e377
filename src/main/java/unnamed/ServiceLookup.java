package unnamed;

/**
 * Maps a service interface to the implementation class registered for it.
 */
public interface ServiceLookup {

    /**
     * 获取指定接口的路由服务实现
     *
     * @param service 接口类型
     * @param <T>     接口泛型类型
     * @return 返回具体实现类类型
     */
    <T> Class<? extends T> getService(Class<T> service);
}
