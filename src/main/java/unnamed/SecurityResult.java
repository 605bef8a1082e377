package unnamed;

public class SecurityResult {
    public boolean paid;
    
    public String orderNo;
    public String productName;
    public String productDesc;
    
    public String merchantName;
    
    public long createTime;
    public int timeoutSeconds;
    
    public String payerName;
    
    public String payerPhone;
    
    public String payMethod;
    
    /**
     * Status stays -1 until assigned.
     */
    public int status = -1;
    /**
     * Currency defaults to "AED" when none is set.
     */
    public String currency = "AED";
    
    public String notifyUrl;
    
    public String returnUrl;
    
    public int quantity;
    
    public int channelType;
    
    public int retryCount;
    
    public String token;

    // The security upload's fields (SecurityApi.uploadSecurityResult: EVENT, DATA or ASR).
    public String uploadType;
    public String content;
    public boolean transfer;
    public String source;
    public String serviceType;
    public String standardSource;
    public int itinerarySign;
    public int nonsupportType;
    public String orderId;
    public int orderType;
    public long ts;
    public String sdkCode;
    public String eventId;
    public int eventType;
    public String data;
    public String filePath;
    // What the security SDK's results carry besides (SecurityDelegate, SecurityHelper): the call the
    // recording belongs to, the recognition state and the cached ASR record's settings.
    public String callId;
    public int callType;
    public String ja;
    public String jh;
    public int channel;
    public String calleeInfo;
    public String callerInfo;
    public boolean recognized;
    public int state;
    public boolean valid;
    public String serviceName;
    public String securityUrl;
    public int scenesType;
}
