/*
 * Holds the deployment dropdown reply: a status, a message and three lists for origins,
 * destinations and materials. Each list holds small read-only records with getters only.
 */
package net.dorsatro.screen.deployment;

import java.util.List;

/**
 * Reply of getDeploymentDropDown.
 */
public class DeploymentDropdownResponse {
    /**
     * A string status, unlike the boolean in some other replies.
     */
    private String status;
    private String message;
    /**
     * The lists are exactly what the parser set; this class adds no empty default.
     */
    private List<Origin> origin;
    private List<Destination> destination;
    private List<Material> material;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Origin> getOrigin() {
        return origin;
    }

    public List<Destination> getDestination() {
        return destination;
    }

    public List<Material> getMaterial() {
        return material;
    }

    public static class Origin {
        private String nodeId;
        private String nodeName;

        public String getNodeId() {
            return nodeId;
        }

        public String getNodeName() {
            return nodeName;
        }
    }

    /**
     * Unlike Origin, it carries a position and a radius as well as the node id and name.
     */
    public static class Destination {
        private String nodeId;
        private String nodeName;
        private double latitude;
        private double longitude;
        /**
         * An int; this class gives no unit for it.
         */
        private int radius;

        public String getNodeId() {
            return nodeId;
        }

        public String getNodeName() {
            return nodeName;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public int getRadius() {
            return radius;
        }
    }

    /**
     * Both the id and the name are strings.
     */
    public static class Material {
        private String materialId;
        private String materialName;

        public String getMaterialId() {
            return materialId;
        }

        public String getMaterialName() {
            return materialName;
        }
    }
}
