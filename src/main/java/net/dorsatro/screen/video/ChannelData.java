/*
 * Mutable record of one camera channel: whether it is active and online, its index and its
 * address. active and online are Boolean objects, so either can be null, unlike the int index,
 * which starts at 0.
 */
package net.dorsatro.screen.video;

/**
 * One camera channel of a device's health reply.
 */
public class ChannelData {
    private Boolean active;
    private Boolean online;
    private int index;
    private String ip;

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public Boolean getOnline() {
        return online;
    }

    public void setOnline(Boolean online) {
        this.online = online;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
