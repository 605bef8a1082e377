/*
 * A LinkedList whose add(e) first removes the head once the size would pass maxSize, so it keeps
 * the newest maxSize elements added that way.
 */
package unnamed;

import java.util.LinkedList;

public class BoundedList<T> extends LinkedList<T> {

    public int maxSize;

    public BoundedList(int maxSize){
        this.maxSize=maxSize;
    }

    @Override
    public boolean add(T e) {
        if(this.size()+1>maxSize){
            removeFirst();
        }
        return super.add(e);
    }
}
