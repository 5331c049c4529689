package net.dorsatro.screen.login;

import java.util.List;

/**
 * Reply of getServices: the user's service type and the menu entries enabled for it.
 */
public class ServiceResponse {
    private String serviceType;
    private List<String> serviceItem;

    public String getServiceType() {
        return serviceType;
    }

    public List<String> getServiceItem() {
        return serviceItem;
    }
}
