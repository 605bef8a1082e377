package com.amap.location.uptunnel.command;

/**
 * An order given to the tunnel from outside its timers.
 */
public abstract class Command {
}
