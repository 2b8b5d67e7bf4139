package com.tordalia.vhr.bean;

/**
 * Answer of the vehicle check-up for the vehicle health report screens: the same answer as the
 * app's check-up (detail with power, chassis, body, genericNetwork and other items, pointsTask).
 */
public class VehicleExamBean extends com.tordalia.app.bean.VehicleExamBean
{
}
