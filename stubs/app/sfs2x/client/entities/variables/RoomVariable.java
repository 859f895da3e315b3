// Stand-in for the SmartFoxServer 2X client API: a room variable as the app reads it.
package sfs2x.client.entities.variables;

public interface RoomVariable {
    String getName();
    Object getValue();
    String getStringValue();
    Integer getIntValue();
    Double getDoubleValue();
    Boolean getBoolValue();
}
