package com.amap.sctx.driver.routeintersection;

import java.util.ArrayList;
import java.util.List;

/**
 * Intersection info of the current route: the current link, the actions at the next intersection
 * and the default one; isValid while the car is still on that link.
 */
public class RouteIntersectionInfo {
    public boolean isValid;
    /**
     * -1 until setDefActionIdx is called.
     */
    public int defActionIdx = -1;
    public List<NextSectionAction> nextSectionActions = new ArrayList<>();
    private CurrentLinkInfo currLoc;

    public void setCurrLoc(CurrentLinkInfo currLoc) { this.currLoc = currLoc; }
    public CurrentLinkInfo getCurrLoc() { return currLoc; }
    /**
     * Takes the list itself, not a copy; a null here leaves nextSectionActions null.
     */
    public void setNextActions(List<NextSectionAction> actions) { this.nextSectionActions = actions; }
    public List<NextSectionAction> getNextActions() { return nextSectionActions; }
    public void setDefActionIdx(int idx) { this.defActionIdx = idx; }
}
