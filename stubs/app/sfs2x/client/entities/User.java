// Stand-in for the SmartFoxServer 2X client API: a user as the app reads it.
package sfs2x.client.entities;

public interface User {
    int getId();
    String getName();
}
