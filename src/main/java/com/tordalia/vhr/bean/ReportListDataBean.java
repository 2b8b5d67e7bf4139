package com.tordalia.vhr.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportListDataBean implements Serializable
{
	/** Reports of each month, keyed by reportMonth. */
	public Map<String, List<MonthReportBean.DetailBean.ReportListBean.ListBean>> mapTimeData = new HashMap<>();
	/** The months in server order. */
	public List<String> mTime = new ArrayList<>();
}
