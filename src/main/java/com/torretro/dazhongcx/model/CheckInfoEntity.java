package com.torretro.dazhongcx.model;

/**
 * Adds no fields; only BaseEntity's success code, message and upgrade offer are carried.
 */
public class CheckInfoEntity extends BaseEntity {
}
