package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.valdevia.main.MainServiceImpl;

import org.junit.Test;

public class ServiceRegistryTest {

    @Test
    public void mainServiceIsTheClassItsKeyNames() {
        MainServiceRegistrar.register();
        MainService service = ServiceLocator.getService(MainService.class);
        assertTrue(service instanceof MainServiceImpl);
        // A second lookup gives the same instance.
        assertSame(service, ServiceLocator.getService(MainService.class));
        assertTrue(service.isDarkMode());
    }

    @Test
    public void serviceRegisteredUnderItsInterfaceIsFoundByKey() {
        XfYunRegistrar.registerXfYunEngine();
        AliYunRegistrar.register();
        // The key picks among implementations registered under one interface; an unknown key gives
        // null.
        assertTrue(ServiceLocator.getService(XfYunEngine.class, "xfYun") instanceof XfYunConfig);
        assertTrue(ServiceLocator.getService(XfYunEngine.class, "aliYun") instanceof AliYunEngine);
        assertNull(ServiceLocator.getService(XfYunEngine.class, "other"));
        FaceServiceRegistrar.registerFaceService();
        assertTrue(ServiceLocator.getService(FaceServiceInterface.class) instanceof MegviiFaceServiceImpl);
    }

    @Test
    public void unregisteredOrUnfitServiceIsNull() {
        // Nothing is registered for this interface, so the lookup gives null, not an exception.
        assertNull(ServiceLocator.getService(Runnable.class));
        // Registered with a class unfit for PayService, so the lookup gives null.
        ServiceRegistry.register(PayService.class, "k", LifecycleListener.class, true);
        assertNull(ServiceLocator.getService(PayService.class, "k"));
        PayServiceRegistry.registerPayService();
        // registerPayService uses the implementation's full class name as the key.
        assertNotNull(ServiceLocator.getService(PayService.class, "com.valdevia.pay.core.PayServiceImpl"));
    }
}
