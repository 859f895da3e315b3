// Stand-in for the SmartFoxServer 2X client API: subscribe to the rooms of a group.
package sfs2x.client.requests;

public class SubscribeRoomGroupRequest extends BaseRequest {
    public SubscribeRoomGroupRequest(String groupId) { super("subscribeGroup"); message.putUtfString("g", groupId); }
}
