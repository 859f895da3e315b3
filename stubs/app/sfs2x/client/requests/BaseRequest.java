// Stand-in for the SmartFoxServer 2X client API: common part of the requests.
package sfs2x.client.requests;

import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import sfs2x.client.entities.Room;

public abstract class BaseRequest implements IRequest {
    private final String type;
    protected final SFSObject message = new SFSObject();

    protected BaseRequest(String type) { this.type = type; }
    public String getType() { return type; }
    public SFSObject getMessage() { return message; }
    protected void room(Room room) { message.putInt("r", room == null ? -1 : room.getId()); }
    protected void params(ISFSObject params) { if (params != null) message.putSFSObject("p", params); }
}
