// Stand-in for the SmartFoxServer 2X client API: join a room by id or name.
package sfs2x.client.requests;

public class JoinRoomRequest extends BaseRequest {
    public JoinRoomRequest(Object id, String pass, Integer roomIdToLeave, boolean asSpectator) {
        super("joinRoom");
        if (id instanceof Integer) message.putInt("id", (Integer) id); else message.putUtfString("n", String.valueOf(id));
        if (pass != null) message.putUtfString("pw", pass);
        if (roomIdToLeave != null) message.putInt("lv", roomIdToLeave);
        message.putBool("sp", asSpectator);
    }
}
