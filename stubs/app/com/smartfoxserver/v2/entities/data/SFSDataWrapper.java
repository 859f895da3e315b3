// Stand-in for the SmartFoxServer 2X client API: one typed value of an SFSObject (type codes B I L D S T O).
package com.smartfoxserver.v2.entities.data;

public class SFSDataWrapper {
    private final String typeId;
    private final Object object;

    public SFSDataWrapper(String typeId, Object object) { this.typeId = typeId; this.object = object; }
    public String getTypeId() { return typeId; }
    public Object getObject() { return object; }
}
