/*
 * Keeps the colors chosen for one device's outside screen as a LitePal-persisted row, keyed by
 * deviceId alongside a local id.
 */
package com.drametia.wifi.hpdz.signboard.bean;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 外屏选择的颜色
 */

public class OutsideColorBean extends DataSupport {

    private int id;
    private String deviceId;
    private List<Integer> outsideSelectColors;


    public OutsideColorBean(String deviceId, List<Integer> outsideSelectColors, int id) {
        this.deviceId = deviceId;
        this.outsideSelectColors = outsideSelectColors;
        this.id = id;
    }

    public OutsideColorBean() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Returns the same list that was passed in or set, so changes made to it through any holder
     * are seen by this bean.
     */
    public List<Integer> getOutsideSelectColors() {
        return outsideSelectColors;
    }

    public void setOutsideSelectColors(List<Integer> outsideSelectColors) {
        this.outsideSelectColors = outsideSelectColors;
    }

    /**
     * Unlike the device bean, equality needs id, deviceId and the color list all to match; a null
     * field equals only null, and lists compare element by element in order.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if ((o == null) || (getClass() != o.getClass())) return false;
        OutsideColorBean that = (OutsideColorBean) o;
        return id == that.id &&
                (deviceId != null ? deviceId.equals(that.deviceId) : that.deviceId == null) &&
                (outsideSelectColors != null ? outsideSelectColors.equals(that.outsideSelectColors) :
                        that.outsideSelectColors == null);
    }

    /**
     * Combines the three fields with the usual 31 multiplier, a null counting as 0: id 2 with both
     * other fields null gives 31 * (31 * 2) = 1922.
     */
    @Override
    public int hashCode() {
        int result = id;
        result = 31 * result + (deviceId != null ? deviceId.hashCode() : 0);
        result = 31 * result + (outsideSelectColors != null ? outsideSelectColors.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "OutsideColorBean{" +
                "id=" + id +
                ", deviceId='" + deviceId + '\'' +
                ", outsideSelectColors=" + outsideSelectColors +
                '}';
    }
}
