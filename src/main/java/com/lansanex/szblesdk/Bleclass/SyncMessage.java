/*
 * Holds the message-notification switches passed to
 * BleConnectRequest.BleNotifyanalysis.onMessageSync: one Boolean per message source, a general
 * message flag, an other-sources flag and an int count. Every flag starts false and Smnum starts
 * at 0, so a fresh instance reads as all off until setters run. Setters store values unchanged
 * with no validation, and the getters return them as stored.
 */
package com.lansanex.szblesdk.Bleclass;

public class SyncMessage {
    public Boolean getMessageonoff() {
        return Messageonoff;
    }

    /**
     * Null is accepted here and by the other Boolean setters; the matching getter then returns
     * null, and unboxing that into a boolean throws NullPointerException.
     */
    public void setMessageonoff(Boolean messageonoff) {
        Messageonoff = messageonoff;
    }

    public Boolean getOtheronoff() {
        return otheronoff;
    }

    public void setOtheronoff(Boolean otheronoff) {
        this.otheronoff = otheronoff;
    }

    public int getSmnum() {
        return Smnum;
    }

    /**
     * Smnum is the only primitive field, so it can never hold null and reads 0 until set.
     */
    public void setSmnum(int smnum) {
        Smnum = smnum;
    }

    public Boolean getSMSonoff() {
        return SMSonoff;
    }

    public void setSMSonoff(Boolean SMSonoff) {
        this.SMSonoff = SMSonoff;
    }

    public Boolean getWechatonoff() {
        return Wechatonoff;
    }

    public void setWechatonoff(Boolean wechatonoff) {
        Wechatonoff = wechatonoff;
    }

    public Boolean getQQonoff() {
        return QQonoff;
    }

    public void setQQonoff(Boolean QQonoff) {
        this.QQonoff = QQonoff;
    }

    public Boolean getNailonoff() {
        return Nailonoff;
    }

    public void setNailonoff(Boolean nailonoff) {
        Nailonoff = nailonoff;
    }

    public Boolean getFacebookonoff() {
        return Facebookonoff;
    }

    public void setFacebookonoff(Boolean facebookonoff) {
        Facebookonoff = facebookonoff;
    }

    public Boolean getGmailonoff() {
        return Gmailonoff;
    }

    public void setGmailonoff(Boolean gmailonoff) {
        Gmailonoff = gmailonoff;
    }

    public Boolean getInstagramonoff() {
        return Instagramonoff;
    }

    public void setInstagramonoff(Boolean instagramonoff) {
        Instagramonoff = instagramonoff;
    }

    public Boolean getTwitteronoff() {
        return Twitteronoff;
    }

    public void setTwitteronoff(Boolean twitteronoff) {
        Twitteronoff = twitteronoff;
    }

    public Boolean getWhatsapponoff() {
        return Whatsapponoff;
    }

    public void setWhatsapponoff(Boolean whatsapponoff) {
        Whatsapponoff = whatsapponoff;
    }

    /**
     * These initializers run at construction even though they are declared after the accessors, so
     * a new object's getters return false or 0 rather than null.
     */
    Boolean Messageonoff=false;
    Boolean otheronoff=false;
    int Smnum=0;
    Boolean SMSonoff = false;
    Boolean Wechatonoff = false;
    Boolean QQonoff= false;
    Boolean Nailonoff =false;
    Boolean Facebookonoff =false;
    Boolean Gmailonoff = false;
    Boolean Instagramonoff = false;
    Boolean Twitteronoff = false;
    Boolean Whatsapponoff = false;

    @Override
    public String toString() {
        return "SyncMessage{" +
                "Messageonoff=" + Messageonoff +
                ", otheronoff=" + otheronoff +
                ", Smnum=" + Smnum +
                ", Smnum=" + Smnum +
                ", SMSonoff=" + SMSonoff +
                ", Wechatonoff=" + Wechatonoff +
                ", QQonoff=" + QQonoff +
                ", Nailonoff=" + Nailonoff +
                ", Facebookonoff=" + Facebookonoff +
                ", Gmailonoff=" + Gmailonoff +
                ", Instagramonoff=" + Instagramonoff +
                ", Twitteronoff=" + Twitteronoff +
                ", Whatsapponoff=" + Whatsapponoff +
                '}';
    }
}
