// Stand-in for the SmartFoxServer 2X client API: a command for the server extension.
package sfs2x.client.requests;

import com.smartfoxserver.v2.entities.data.ISFSObject;
import sfs2x.client.entities.Room;

public class ExtensionRequest extends BaseRequest {
    public ExtensionRequest(String extCmd, ISFSObject params, Room room) {
        super("extension");
        message.putUtfString("c", extCmd);
        params(params);
        room(room);
    }
}
