// Stand-in for the SmartFoxServer 2X client API (not served on Maven Central): the members this app calls.
package com.smartfoxserver.v2.entities.data;

public interface ISFSObject {
    boolean containsKey(String key);
    String getUtfString(String key);
    Integer getInt(String key);
    Long getLong(String key);
    Boolean getBool(String key);
}
