// Stand-in for the security server's model service (part of the tenant servers' replacement,
// TenantServer): a run puts in the security SDK's task config and model package (POST
// security/put/config and security/put/model, the file as the body); getSdkModelInfo names them
// with their MD5 and download URLs (security/config, security/model), asking for on-device ASR when
// the config has an ASR task, and refuses (code 5900: the service is off) while either is missing.
package tenant;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SecurityEndpoints {
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    public SecurityEndpoints(TenantServer server) {
        server.on("api/v1/driver/clairvoyance/getSdkModelInfo", request -> info(server.url()));
        for (String name : new String[]{"config", "model"}) {
            server.on("security/put/" + name, request -> {
                files.put(name, request.body);
                return TenantServer.Answer.json("{\"code\":1}");
            });
            server.on("security/" + name, request -> files.containsKey(name)
                    ? new TenantServer.Answer(200, "application/octet-stream", files.get(name))
                    : new TenantServer.Answer(404, "text/plain", new byte[0]));
        }
    }

    private TenantServer.Answer info(String base) throws Exception {
        byte[] config = files.get("config");
        byte[] model = files.get("model");
        if (config == null || model == null) {
            return TenantServer.Answer.json("{\"code\":5900,\"message\":\"no security config\",\"data\":{}}");
        }
        boolean openAsr = new String(config, StandardCharsets.UTF_8).contains("\"ASRTask\"");
        return TenantServer.Answer.json("{\"code\":1,\"data\":{\"openASR\":" + openAsr
                + ",\"config\":{\"md5\":\"" + md5(config) + "\",\"url\":\"" + base + "security/config\"}"
                + ",\"model\":{\"md5\":\"" + md5(model) + "\",\"url\":\"" + base + "security/model\"}}}");
    }

    private static String md5(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
