// Stand-in for the SmartFoxServer 2X client API: a request the client sends, as a type and a typed message.
package sfs2x.client.requests;

import com.smartfoxserver.v2.entities.data.SFSObject;

public interface IRequest {
    String getType();
    SFSObject getMessage();
}
