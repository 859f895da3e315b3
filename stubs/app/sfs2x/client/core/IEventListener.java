// Stand-in for the SmartFoxServer 2X client API: receives the events of a SmartFox client.
package sfs2x.client.core;

public interface IEventListener {
    void dispatch(BaseEvent event);
}
