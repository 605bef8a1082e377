package unnamed;

import com.valdevia.router.interfaces.annotation.RouterService;

/**
 * Registered as a singleton router service for MainService, so every lookup shares one
 * delegate.
 */
@RouterService(
        interfaces = {MainService.class},
        singleton = true)
public class RouteConfigProxy implements MainService {

    /**
     * 委托实例
     */
    public final MainService delegate;

    /**
     * 构造 RouteConfigProxy
     */
    public RouteConfigProxy() {
        // The delegate is fetched once at construction; later changes to the provider are not seen
        // by this instance.
        this.delegate = AppConfigProvider.get();
    }

    /**
     * 返回委托实例的 ClientType
     *
     * @return 返回客户端类型
     */
    @Override
    public String getClientType() {
        // Every getter forwards to the delegate without caching, so values reflect the delegate's
        // current state.
        return delegate.getClientType();
    }

    /**
     * 返回委托实例的 RouteLineWidth
     *
     * @return 返回路线宽度
     */
    @Override
    public int getRouteLineWidth() {
        return delegate.getRouteLineWidth();
    }

    /**
     * 判断委托实例是否为深色模式
     *
     * @return 是否为深色模式
     */
    @Override
    public boolean isDarkMode() {
        return delegate.isDarkMode();
    }

    /**
     * 判断委托实例是否启用高级 InitSCTX
     *
     * @return 是否启用高级 InitSCTX
     */
    @Override
    public boolean isEnableAdvanceInitSCTX() {
        return delegate.isEnableAdvanceInitSCTX();
    }

    /**
     * 判断委托实例是否在后台定位
     *
     * @return 是否后台定位
     */
    @Override
    public boolean isLocateInBackground() {
        return delegate.isLocateInBackground();
    }
}
