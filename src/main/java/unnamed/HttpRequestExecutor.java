/*
 * Builds requests for the HTTP client held by a RequestArgs and runs them synchronously, turning
 * IOException into HttpException. All three entry points share applyHeaders for the User-Agent and
 * extra headers, and each replaces the args' callback with a NoopCallback before executing.
 * execute issues a GET and hands the response to ResponseSaver with the save directory and file
 * name. executeByMode picks the HTTP method from a numeric code, and executeWithBody posts an
 * upload body wrapped for progress reporting.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public final class HttpRequestExecutor {
    /**
     * The fallback User-Agent that applyHeaders uses when a request has none; while it is null, no
     * User-Agent header is added.
     */
    public static String defaultUserAgent;

    /**
     * 执行GET请求，并将响应保存到文件
     *
     * @param requestModel
     * @return
     * @throws HttpException
     */
    public static HttpResponse3 execute(RequestArgs requestModel) throws HttpException {
        try {
            HttpRequest2.Builder request = new HttpRequest2.Builder();
            request.url(requestModel.getUrl());
            applyHeaders(request, requestModel);
            request.get(); //GET请求
            HttpRequest2 req = request.build();
            requestModel.setCallback(new NoopCallback());
            HttpResponse3 httpResponse = requestModel.getClient().execute(req);
            ResponseSaver.save(httpResponse, requestModel.getSaveDir(), requestModel.getFileName());
            return httpResponse;
        } catch (IOException e) {
            // 请求失败时删除目标文件
            try {
                // An IOException from either the call or the save removes saveDir/fileName if it
                // exists. A failure to delete is only printed, and the original IOException is
                // still rethrown as HttpException.
                File f = new File(requestModel.getSaveDir() + File.separator + requestModel.getFileName());
                if (f.exists())
                    f.delete();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            throw new HttpException(e);
        }
    }

    /**
     * A request's own User-Agent wins over defaultUserAgent. When the default is used, it is also
     * written back into the args, so later calls with the same args treat it as their own. After
     * the custom headers are applied, the User-Agent is added again only when those headers do not
     * name one.
     */
    public static void applyHeaders(HttpRequest2.Builder builder, RequestArgs requestArgs) {
        String userAgent;
        if (requestArgs.getUserAgent() != null) {
            userAgent = requestArgs.getUserAgent();
            builder.header("User-Agent", userAgent);
        } else if (defaultUserAgent != null) {
            requestArgs.setUserAgent(defaultUserAgent); //写入requestArgs
            userAgent = defaultUserAgent;
            builder.header("User-Agent", userAgent);
        }

        HttpHeaders2 headers = requestArgs.getHeaders();
        if (headers != null) {
            builder.headers(headers);
            if (requestArgs.getUserAgent() != null && !headers.names().contains("User-Agent")) {
                builder.header("User-Agent", requestArgs.getUserAgent());
            }
        }
    }

    /**
     * 提供不同method下的execute
     *
     * @param args 请求参数
     */
    public static HttpResponse3 executeByMode(RequestArgs args) throws HttpException {
        try {
            HttpRequest2.Builder mBuilder = new HttpRequest2.Builder();
            mBuilder.url(args.getUrl());
            applyHeaders(mBuilder, args);

            // 按照传入的参数做不同method下的setting
            switch (args.getMethod()) {
                case 0:
                    mBuilder.get();
                    break;
                case 1:
                    mBuilder.post(args.getRequestBody());
                    break;
                case 2:
                    mBuilder.put(args.getRequestBody());
                    break;
                case 3:
                    mBuilder.delete(args.getRequestBody());
                    break;
                case 4:
                    mBuilder.head();
                    break;
                case 5:
                    mBuilder.patch(args.getRequestBody());
                    break;
                default:
                    break;
            }

            HttpRequest2 req = mBuilder.build();
            args.setCallback(new NoopCallback());
            HttpResponse3 httpResponse = args.getClient().execute(req);
            return httpResponse;
        } catch (IOException e) {
            throw new HttpException(e);
        }
    }

    /**
     * execute 用于传递post reqBody
     *
     * @param model
     * @return
     */
    public static HttpResponse3 executeWithBody(RequestArgs model) throws HttpException {
        try {
            HttpRequest2.Builder mBuilder = new HttpRequest2.Builder();
            mBuilder.url(model.getUrl());
            applyHeaders(mBuilder, model);

            RequestBody2 requestBody = model.getUploadBody();
            // This path always POSTs, wrapping the upload body so that the args' progress listener
            // receives progress.
            mBuilder.post(new ProgressRequestBody(requestBody, model.getProgressListener()));

            HttpRequest2 req = mBuilder.build();

            model.setCallback(new NoopCallback());
            HttpResponse3 httpResponse = model.getClient().execute(req);

            return httpResponse;
        } catch (IOException e) {
            throw new HttpException(e);
        }
    }

}
