// Stand-in for the SmartFoxServer 2X client API: log in to a zone.
package sfs2x.client.requests;

import com.smartfoxserver.v2.entities.data.ISFSObject;

public class LoginRequest extends BaseRequest {
    public LoginRequest(String userName, String password, String zoneName, ISFSObject params) {
        super("login");
        message.putUtfString("un", userName);
        message.putUtfString("pw", password);
        message.putUtfString("zn", zoneName);
        params(params);
    }
}
