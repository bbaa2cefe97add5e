/*
 * Base for the rival tabs. Each tab owns one OverlayLayout found by layoutId: init() makes it
 * inert, show() makes it interactive and raises it to the front, and hide() makes it inert again.
 */
package northern.captain.seabattle.pro.webrival;

import northern.captain.tools.OverlayLayout;

import org.json.JSONObject;

abstract class BaseTab
{
    int layoutId=0;
    final WebRivalsScreen owner;
    
    public BaseTab(WebRivalsScreen named, int layid)
    {
        owner=named;
        layoutId=layid;
    }

    void init()
    {
        OverlayLayout l = (OverlayLayout)owner.game.findViewById(layoutId);
        // A missing layout is skipped rather than failing.
        if (l!=null)
            l.setInteractive(false);
        
    }
    
    abstract void handleReply(JSONObject msg);
    
    /**
     * Does nothing by default; subclasses reload their data here.
     */
    void refresh()
    {
        
    }

    void show()
    {
        OverlayLayout l = (OverlayLayout)owner.game.findViewById(layoutId);
        if (l!=null){
            l.setInteractive(true);
            l.bringToFront();
            l.invalidate();
        }
    }
    
    void hide()
    {
        OverlayLayout l = (OverlayLayout)owner.game.findViewById(layoutId);
        if (l!=null){
            l.setInteractive(false);
            l.invalidate();
        }
    }
}
