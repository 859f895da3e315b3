package lanmerel.com.sdk.utils;

/**
 * The request type passed between the caller and the SDK screens as "key_request_type".
 */
public enum EnumRequestType {
    OTP_EKYC("OTP_EKYC");

    private final String serviceName;

    EnumRequestType(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceName() {
        return serviceName;
    }
}
