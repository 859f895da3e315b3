// Stand-in for the SmartFoxServer 2X client API: a room known to the client, with its room variables.
package sfs2x.client.entities;

import java.util.LinkedHashMap;
import java.util.Map;
import sfs2x.client.entities.variables.RoomVariable;

public class SFSRoom implements Room {
    private final int id;
    private final String name;
    private final String groupId;
    private final Map<String, RoomVariable> variables = new LinkedHashMap<>();

    public SFSRoom(int id, String name, String groupId) { this.id = id; this.name = name; this.groupId = groupId; }
    public int getId() { return id; }
    public String getName() { return name; }
    public String getGroupId() { return groupId; }
    public RoomVariable getVariable(String name) { return variables.get(name); }
    public boolean containsVariable(String name) { return variables.containsKey(name); }
    public void setVariable(RoomVariable variable) {
        if (variable.getValue() == null) variables.remove(variable.getName()); else variables.put(variable.getName(), variable);
    }
    @Override public String toString() { return "[Room: " + name + ", Id: " + id + ", GroupId: " + groupId + "]"; }
}
