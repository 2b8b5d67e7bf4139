package com.tordalia.vhr.bean;

/**
 * Monthly reports of the vehicle health report screens: the same answer as the app's
 * monthly report list (reportList, each month with its vehicles' reports).
 */
public class MonthReportBean extends com.tordalia.app.bean.MonthReportBean
{
}
