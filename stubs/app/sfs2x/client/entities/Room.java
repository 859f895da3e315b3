// Stand-in for the SmartFoxServer 2X client API: a room as the app reads it.
package sfs2x.client.entities;

import sfs2x.client.entities.variables.RoomVariable;

public interface Room {
    int getId();
    String getName();
    String getGroupId();
    RoomVariable getVariable(String name);
    boolean containsVariable(String name);
    void setVariable(RoomVariable variable);
}
