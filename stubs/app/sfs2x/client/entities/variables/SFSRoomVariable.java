// Stand-in for the SmartFoxServer 2X client API: a named room variable; typed getters cast strictly.
package sfs2x.client.entities.variables;

public class SFSRoomVariable implements RoomVariable {
    private final String name;
    private final Object value;

    public SFSRoomVariable(String name, Object value) { this.name = name; this.value = value; }
    public String getName() { return name; }
    public Object getValue() { return value; }
    public String getStringValue() { return (String) value; }
    public Integer getIntValue() { return (Integer) value; }
    public Double getDoubleValue() { return (Double) value; }
    public Boolean getBoolValue() { return (Boolean) value; }
    @Override public String toString() {
        return "[RVar: " + name + ", type: " + (value == null ? "Null" : value.getClass().getSimpleName()) + ", value: " + value + "]";
    }
}
