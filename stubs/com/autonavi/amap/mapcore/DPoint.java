// Stand-in for the AMap SDK (com.autonavi.amap.mapcore.DPoint): a point of two doubles.
package com.autonavi.amap.mapcore;

public class DPoint {
	public double x;
	public double y;

	public DPoint() {
	}

	public DPoint(double x, double y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof DPoint)) return false;
		DPoint p = (DPoint) o;
		return Double.compare(x, p.x) == 0 && Double.compare(y, p.y) == 0;
	}

	@Override
	public int hashCode() {
		long a = Double.doubleToLongBits(x);
		long b = Double.doubleToLongBits(y);
		return 31 * (int) (a ^ (a >>> 32)) + (int) (b ^ (b >>> 32));
	}
}
