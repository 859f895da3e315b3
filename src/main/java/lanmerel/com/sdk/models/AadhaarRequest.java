/*
 * Holds four string values set one at a time and turns them into the text of one JSON object,
 * whose keys match the field names.
 */
package lanmerel.com.sdk.models;

import org.json.JSONException;
import org.json.JSONObject;

public class AadhaarRequest {

    private String otp;
    private String uniqueDeviceCode;
    private String residentConsent;
    private String biometricDeviceModel;

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setUniqueDeviceCode(String uniqueDeviceCode) {
        this.uniqueDeviceCode = uniqueDeviceCode;
    }

    public void setResidentConsent(String residentConsent) {
        this.residentConsent = residentConsent;
    }

    public void setBiometricDeviceModel(String biometricDeviceModel) {
        this.biometricDeviceModel = biometricDeviceModel;
    }

    /**
     * Package-private, so only the models package builds the body; JSONObject.put with a null
     * value removes the key, so unset fields are left out of the text.
     */
    String toJson() throws JSONException {
        return new JSONObject().put("otp", otp).put("uniqueDeviceCode", uniqueDeviceCode)
                .put("residentConsent", residentConsent).put("biometricDeviceModel", biometricDeviceModel).toString();
    }
}
