package com.tordalia.myyAggregation.net;

/**
 * Log helper of the road-lens sharing module: the toolkit's log front under this package's name,
 * with the same DEBUG switch (quiet when it is off).
 */
public class Logs extends com.tordalia.oxygen.util.Logs {
}
