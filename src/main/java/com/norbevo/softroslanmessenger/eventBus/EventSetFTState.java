/*
 * Carries one boolean, needStart, in a public field that callers may reassign.
 */
package com.norbevo.softroslanmessenger.eventBus;

public class EventSetFTState {
    public boolean needStart;
    public EventSetFTState(boolean needStart){
        this.needStart = needStart;
    }
}
