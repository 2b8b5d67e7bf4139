package com.tordalia.vhr.event;

/**
 * Posted when the PK page of the archive is entered.
 */
public class PkInfoEvent {
}
