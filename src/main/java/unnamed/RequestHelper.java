/*
 * Dispatches a request by its mode to one of three executors and wraps the outcome in an
 * HttpResult instead of throwing. Each path turns a null response, a status of 400 or more, or a
 * thrown exception into an error result. Modes 0 and 2 parse successful bodies and pass the
 * response to ResponseCloser in finally; mode 1 returns a fixed "success" result.
 */
package unnamed;

public final class RequestHelper {
    public static <T> HttpResult<T> request(RequestArgs args) {
        // Mode 0 uses executeByMode, mode 1 uses execute and mode 2 uses executeWithBody; any
        // other mode returns an error result without sending anything.
        switch (args.getMode()) {
            case 0:
                return requestCached(args);
            case 1:
                return requestPlain(args);
            case 2:
                return requestNetwork(args);
            default:
                return new HttpResult(new HttpException());
        }
    }

    public static <T> HttpResult<T> requestPlain(RequestArgs args) {
        HttpResponse3 resp = null;
        try {
            resp = HttpRequestExecutor.execute(args);
            if (null == resp) {
                HttpException exception = new HttpException();
                ResponseSaver.saveError(exception);
                return new HttpResult(exception);
            }
            HttpResult<T> response;
            // A status of 400 or more becomes an HttpException carrying the response, saved
            // together with the request args and the code; a lower status counts as success
            // without the body being parsed.
            if (resp.getStatusCode() >= 400) {
                HttpException error = new HttpException(resp);
                ResponseSaver.saveHttpError(error, args, resp.getStatusCode());
                response = new HttpResult(error);
            } else {
                response = new HttpResult("success");
            }

            // The raw response is attached to either result so callers can read it.
            response.setResponse(resp);
            return response;
        } catch (HttpException e) {
            HttpException exception = new HttpException(e);
            ResponseSaver.saveError(exception);
            return new HttpResult(exception);
        } catch (Exception e) {
            // Other exceptions are converted to an HttpException and returned without going
            // through saveError.
            HttpException exception = ResponseSaver.toHttpException(e);
            return new HttpResult(exception);
        }
    }

    public static <T> HttpResult<T> requestCached(RequestArgs args) {

        HttpResult<T> response = null;
        HttpResponse3 resp = null;

        try {
            resp = HttpRequestExecutor.executeByMode(args);
            if (null == resp) {
                HttpException exception = new HttpException();
                ResponseSaver.saveError(exception);
                return new HttpResult(exception);
            }

            // The response type OK_HTTP_RESPONSE returns the response object unparsed, whatever
            // its status code.
            if (args.getResponseType() == ResponseType.OK_HTTP_RESPONSE) {
                response = new HttpResult(resp);
                response.setResponse(resp);
            } else if (resp.getStatusCode() >= 400) {
                HttpException error = new HttpException(resp);
                ResponseSaver.saveHttpError(error, args, resp.getStatusCode());
                response = new HttpResult(error);
                response.setResponse(resp);
            } else {
                // Only statuses below 400 reach parseResponse; an exception while parsing falls
                // into the catch blocks below.
                response = args.parseResponse(resp);
                response.setResponse(resp);
            }
        } catch (HttpException e) {
            HttpException exception = new HttpException(e);
            ResponseSaver.saveError(exception);
            response = new HttpResult(exception);
        } catch (Exception e) {
            HttpException exception = ResponseSaver.toHttpException(e);
            response = new HttpResult(exception);
        } finally {
            // Runs on every path, including the early return for a null response, so resp may be
            // null here.
            ResponseCloser.close(resp, args);
        }
        return response;
    }

    public static <T> HttpResult<T> requestNetwork(RequestArgs args) {

        HttpResult<T> response = null;
        HttpResponse3 resp = null;

        try {
            resp = HttpRequestExecutor.executeWithBody(args);
            if (null == resp) {
                HttpException exception = new HttpException();
                ResponseSaver.saveError(exception);
                return new HttpResult(exception);
            }

            if (args.getResponseType() == ResponseType.OK_HTTP_RESPONSE) {
                response = new HttpResult(resp);
                response.setResponse(resp);
            } else if (resp.getStatusCode() >= 400) {
                HttpException error = new HttpException(resp);
                ResponseSaver.saveHttpError(error, args, resp.getStatusCode());
                response = new HttpResult(error);
                response.setResponse(resp);
            } else {
                response = args.parseResponse(resp);
                response.setResponse(resp);
            }
        }  catch (HttpException e) {
            // Unlike requestCached, this path saves and returns the caught HttpException itself
            // rather than wrapping it in a new one.
            ResponseSaver.saveError(e);
            response = new HttpResult(e);
        }catch (Exception e) {
            HttpException exception = ResponseSaver.toHttpException(e);
            response = new HttpResult(exception);
        } finally {
            ResponseCloser.close(resp, args);
        }
        return response;
    }
}
