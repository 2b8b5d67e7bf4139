/*
 * Adds no fields to OFBaseBean; it only gives this response its own type.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

public class NavigateResponseBean extends OFBaseBean
{
}
