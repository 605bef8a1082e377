package com.valdevia.ajx3.assistant;

/** The page debugger's assistant menu (DebugEngine.start). */
public class AjxAssistantMenu {
    /** What the menu reports its choices to. */
    public interface b {
    }
}
