/*
 * Holds the parameters for one trip-share request that DetailsViewModel.shareDataLink sends and
 * logs. All eight fields are set only in the constructor, and the class has no getters or setters.
 */
package net.dorsatro.screen.vehicleList.vehicleDetails;

public class ShareReqBody {

    private String vehicle;
    private String device;
    private int interval;
    private String entity;
    private String key;
    private int linkExpireyDays;

    private String tableTag;
    private String tripStartTime;

    /**
     * The arguments map one to one, in order, onto the fields; the two int fields cannot be null,
     * while any String field may be.
     */
    public ShareReqBody(String vehicle, String device, int interval, String entity, String key, int linkExpireyDays, String tableTag, String tripStartTime) {
        this.vehicle = vehicle;
        this.device = device;
        this.interval = interval;
        this.entity = entity;
        this.key = key;
        this.linkExpireyDays = linkExpireyDays;
        this.tableTag = tableTag;
        this.tripStartTime = tripStartTime;
    }

    @Override
    public String toString() {
        // shareDataLink logs this text, so every field, key included, appears in that log line.
        return "ShareReqBody{" +
                "vehicle='" + vehicle + '\'' +
                ", device='" + device + '\'' +
                ", interval=" + interval +
                ", entity='" + entity + '\'' +
                ", key='" + key + '\'' +
                ", linkExpireyDays=" + linkExpireyDays +
                ", tableTag='" + tableTag + '\'' +
                ", tripStartTime='" + tripStartTime + '\'' +
                '}';
    }
}
