package unnamed;

public class FaceServiceRegistrar {
    public static void registerFaceService() {
        // Registers the implementation class under its name for the face service interface.
        ServiceRegistry.register(MegviiFaceServiceImpl.class, "MegviiFaceServiceImpl", FaceServiceInterface.class, true);
    }
}
