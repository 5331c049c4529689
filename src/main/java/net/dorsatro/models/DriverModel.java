/*
 * Holds one driver's profile as plain mutable fields, each with a getter and a setter, except
 * userId, which has only a setter. The same object is filled from a reply, read for display and
 * filled again to send a new or changed driver. Numeric fields default to 0 while unset. String
 * fields and driverNo stay null until set.
 */
package net.dorsatro.models;

/**
 * A driver as the server sends it and as the DriverModel table stores it (see DriverDao_Impl).
 */
public class DriverModel {
    /**
     * The one boxed id, so it can be null, unlike entityId, stateId and countryId, which read 0
     * when unset.
     */
    private Integer driverNo;
    private String driverName;
    /**
     * Number and display name of the driver's entity, kept side by side.
     */
    private int entityId;
    private String entityName;
    private String driverId;
    private String address;
    /**
     * Number and display name of the state, kept side by side; StateModel carries the same pair.
     */
    private int stateId;
    private String stateName;
    private String city;
    private int countryId;
    /**
     * Held as an int, so it must fit the int range.
     */
    private int pincode;
    private String emailId;
    /**
     * A long because a ten-digit number such as 9876543210 exceeds the int maximum of 2147483647.
     */
    private long phoneNo;
    private String smartCard;
    /**
     * Certificates, validity dates and test results are plain text here; nothing in this class
     * parses them.
     */
    private String hazardCert;
    private String hazardValidity;
    private String medicalTest;
    private String productTraining;
    private String licenceNo;
    /**
     * A date kept as text with no format enforced, like hazardValidity.
     */
    private String licenceValidity;
    private String verifiedBy;
    /**
     * The image fields are strings; this class does not check what they refer to.
     */
    private String profileImg;
    private String licenceImg;
    /**
     * A string, unlike the numeric ids above.
     */
    private String assetId;
    /** Sent with a new driver; not a table column. */
    private String userId;

    /**
     * May return null, so callers must not unbox it without a check.
     */
    public Integer getDriverNo() {
        return driverNo;
    }

    public void setDriverNo(Integer driverNo) {
        this.driverNo = driverNo;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public int getEntityId() {
        return entityId;
    }

    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getStateId() {
        return stateId;
    }

    public void setStateId(int stateId) {
        this.stateId = stateId;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public int getPincode() {
        return pincode;
    }

    public void setPincode(int pincode) {
        this.pincode = pincode;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public long getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(long phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getSmartCard() {
        return smartCard;
    }

    public void setSmartCard(String smartCard) {
        this.smartCard = smartCard;
    }

    public String getHazardCert() {
        return hazardCert;
    }

    public void setHazardCert(String hazardCert) {
        this.hazardCert = hazardCert;
    }

    public String getHazardValidity() {
        return hazardValidity;
    }

    public void setHazardValidity(String hazardValidity) {
        this.hazardValidity = hazardValidity;
    }

    public String getMedicalTest() {
        return medicalTest;
    }

    public void setMedicalTest(String medicalTest) {
        this.medicalTest = medicalTest;
    }

    public String getProductTraining() {
        return productTraining;
    }

    public void setProductTraining(String productTraining) {
        this.productTraining = productTraining;
    }

    public String getLicenceNo() {
        return licenceNo;
    }

    public void setLicenceNo(String licenceNo) {
        this.licenceNo = licenceNo;
    }

    public String getLicenceValidity() {
        return licenceValidity;
    }

    public void setLicenceValidity(String licenceValidity) {
        this.licenceValidity = licenceValidity;
    }

    public String getVerifiedBy() {
        return verifiedBy;
    }

    public void setVerifiedBy(String verifiedBy) {
        this.verifiedBy = verifiedBy;
    }

    public String getProfileImg() {
        return profileImg;
    }

    public void setProfileImg(String profileImg) {
        this.profileImg = profileImg;
    }

    public String getLicenceImg() {
        return licenceImg;
    }

    public void setLicenceImg(String licenceImg) {
        this.licenceImg = licenceImg;
    }

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    /**
     * Has no getter here; the value is only set on the model.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
