package unnamed;

/** The face-check service on the Megvii SDK. */
public class MegviiFaceServiceImpl implements FaceServiceInterface {
}
