/*
 * Read-only customer record with login, name, password, mobile and address, plus one flag that the
 * share screen can set and read.
 */
package net.dorsatro.screen.vehicleList.customerList;

/**
 * One customer of getCustomerList.
 */
public class Customer {
    private String loginId;
    private String customerName;
    private String password;
    private String mobile;
    private String address;
    /** Picked on the share screen; not sent. */
    private transient boolean selected;

    public String getLoginId() {
        return loginId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getPassword() {
        return password;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    /**
     * This is false until setSelected is called, because a boolean field starts out false.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
