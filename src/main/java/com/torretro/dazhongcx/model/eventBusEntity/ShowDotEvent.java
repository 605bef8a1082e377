package com.torretro.dazhongcx.model.eventBusEntity;

import java.io.Serializable;

/**
 * The type alone is the message; it carries no fields.
 */
public class ShowDotEvent implements Serializable {
}
