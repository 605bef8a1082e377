// Stand-in for the AJX page engine (renderer and JS runtime, not in the tree): the loader for http resources.
package com.autonavi.minimap.ajx3.loader.action;

public interface AjxHttpLoadAction {
}
