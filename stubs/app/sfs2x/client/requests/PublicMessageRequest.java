// Stand-in for the SmartFoxServer 2X client API: a chat message to the users of a room.
package sfs2x.client.requests;

import com.smartfoxserver.v2.entities.data.ISFSObject;
import sfs2x.client.entities.Room;

public class PublicMessageRequest extends BaseRequest {
    public PublicMessageRequest(String text, ISFSObject params, Room room) {
        super("publicMessage");
        message.putUtfString("m", text);
        params(params);
        room(room);
    }
}
