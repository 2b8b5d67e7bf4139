/*
 * Wraps a list of Loc points in detail and offers getLoc to look one up by index without going
 * past the end.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

import java.util.ArrayList;

public class CoordinateBean extends OFBaseBean
{

    public static class Detail
    {
        public ArrayList<Loc> coordinate;

    }

    public Detail detail;

    /**
     * Returns null instead of throwing when detail, its list, or the element at index is absent;
     * for example, index 3 on a two-item list gives null.
     */
    public Loc getLoc(int index)
    {
        if (detail != null && detail.coordinate != null && detail.coordinate.size() > index)
        {
            return detail.coordinate.get(index);
        }
        return null;
    }

    public static class Loc
    {
        public double longitude;
        public double latitude;
        public String fromCoordinate;

        /**
         * Both constructors take latitude first and longitude second, the reverse of the field
         * order; this one leaves fromCoordinate null.
         */
        public Loc(double la, double lo)
        {
            longitude = lo;
            latitude = la;

        }

        public Loc(double la, double lo, String fromCoordinate)
        {
            longitude = lo;
            latitude = la;
            this.fromCoordinate = fromCoordinate;
        }

    }

}
