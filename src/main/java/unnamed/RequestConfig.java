/*
 * Holder for a request's URL, timeout, user agent and two PairResultCallback slots, filled through
 * the nested Builder. The timeout is 0 unless it is set.
 */
package unnamed;

public class RequestConfig {

    public PairResultCallback responseBody;
    public String url;
    public PairResultCallback requestBody;
    public int timeout;
    public String userAgent;

    public RequestConfig() {
    }

    public PairResultCallback getResponseBody() {
        return responseBody;
    }

    public String getUrl() {
        return url;
    }

    public PairResultCallback getRequestBody() {
        return requestBody;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getUserAgent() {
        return userAgent;
    }


    public static class Builder {

        /**
         * build returns this same instance rather than a copy. Setter calls made after build
         * therefore still change the returned config, and repeated build calls share one object.
         */
        public final RequestConfig config = new RequestConfig();

        public Builder setResponseBody(PairResultCallback val) {
            config.responseBody = val;
            return this;
        }

        public Builder setUrl(String val) {
            config.url = val;
            return this;
        }

        public Builder setRequestBody(PairResultCallback val) {
            config.requestBody = val;
            return this;
        }

        public Builder setTimeout(int val) {
            config.timeout = val;
            return this;
        }

        public Builder setUserAgent(String val) {
            config.userAgent = val;
            return this;
        }

        public RequestConfig build() {
            return config;
        }
    }
}
