package unnamed;

public class FaceServiceRegistrar {
    public static void registerFaceService() {
        // Registers the implementation class under its name for the face service interface.
        ServiceRegistry.register(FaceServiceInterface.class, "MegviiFaceServiceImpl", MegviiFaceServiceImpl.class, true);
        // The YY face service (YyFaceDetector's), on the liveness SDK.
        ServiceRegistry.register(FaceService.class, "YyFaceServiceImpl", YyFaceServiceImpl.class, true);
    }
}
