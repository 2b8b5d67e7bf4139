package com.tordalia.vhr.bean;

/**
 * Answer of a points task completion for the vehicle health report screens: the same shape as
 * the app's one (pointsTask with name, points and key).
 */
public class CompleteTaskBean extends com.tordalia.app.bean.CompleteTaskBean
{
}
