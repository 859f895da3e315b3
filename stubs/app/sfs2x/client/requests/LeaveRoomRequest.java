// Stand-in for the SmartFoxServer 2X client API: leave a room.
package sfs2x.client.requests;

import sfs2x.client.entities.Room;

public class LeaveRoomRequest extends BaseRequest {
    public LeaveRoomRequest(Room room) { super("leaveRoom"); room(room); }
}
