/*
 * Service exception carrying an ErrorInfo, which it passes unchanged to BaseServiceException.
 */
package unnamed;

public class ErrorInfoServiceException extends BaseServiceException {

  public ErrorInfoServiceException(
      ErrorInfo error) {
      super(error);
  }
}
