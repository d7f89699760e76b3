/*
 * Holds six nullable Boolean feature flags, each read and written through its own getter and
 * setter pair. Boxed Booleans give each flag a third state, null, until its setter runs; unboxing
 * a null flag in an if or with ! throws NullPointerException.
 */
package com.zallalin.watches.strings;

public class Devicecapabilities {
    private Boolean ismusic;
    private Boolean ismoney;
    private Boolean iscard;
    private Boolean issound;
    private Boolean isaltitude;
    private Boolean isbreacth;

    /**
     * Getters return the stored wrapper unchanged, so an unset flag comes back as null rather than
     * false.
     */
    public Boolean getIsaltitude() {
        return isaltitude;
    }

    public void setIsaltitude(Boolean isaltitude) {
        this.isaltitude = isaltitude;
    }

    public Boolean getIsbreacth() {
        return isbreacth;
    }

    public void setIsbreacth(Boolean isbreacth) {
        this.isbreacth = isbreacth;
    }

    @Override
    public String toString() {
        return "Devicecapabilities{" +
                "ismusic=" + ismusic +
                ", ismoney=" + ismoney +
                ", iscard=" + iscard +
                ", issound=" + issound +
                '}';
    }

    public Boolean getIsmusic() {
        return ismusic;
    }

    public void setIsmusic(Boolean ismusic) {
        this.ismusic = ismusic;
    }

    public Boolean getIsmoney() {
        return ismoney;
    }

    public void setIsmoney(Boolean ismoney) {
        this.ismoney = ismoney;
    }

    public Boolean getIscard() {
        return iscard;
    }

    public void setIscard(Boolean iscard) {
        this.iscard = iscard;
    }

    public Boolean getIssound() {
        return issound;
    }

    public void setIssound(Boolean issound) {
        this.issound = issound;
    }
}
