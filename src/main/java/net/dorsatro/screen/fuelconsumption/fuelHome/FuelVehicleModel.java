/*
 * Holds a tree of vehicle groups. Each node keeps its own vehicles in objects and its subgroups in
 * children. Each vehicle carries a selection flag that the checkbox adapter sets and the home
 * screen reads. Both types implement Serializable, and toString recurses through objects and
 * children, so printing a root prints the whole subtree.
 */
package net.dorsatro.screen.fuelconsumption.fuelHome;

import java.io.Serializable;
import java.util.List;

/**
 * A group node. The constructor and setters store objects and children by reference, without
 * copying.
 */
public class FuelVehicleModel implements Serializable {
    private Integer id;
    private Long parentGroupId;
    private String name;
    private int autocheck_id;
    private List<VehicleObject> objects;
    private List<FuelVehicleModel> children;

    /**
     * Not set by the constructor, so it starts false.
     */
    private boolean isChildSelected;

    /**
     * Stores each argument as given. The home screen's tree walk later needs objects and children
     * to be non-null at every node.
     */
    public FuelVehicleModel(Integer id, Long parentGroupId, String name, int autocheck_id,
                            List<VehicleObject> objects, List<FuelVehicleModel> children) {
        this.id = id;
        this.parentGroupId = parentGroupId;
        this.name = name;
        this.autocheck_id = autocheck_id;
        this.objects = objects;
        this.children = children;
    }

    public boolean isChildSelected() {
        return isChildSelected;
    }

    public void setChildSelected(boolean childSelected) {
        isChildSelected = childSelected;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Long getParentGroupId() {
        return parentGroupId;
    }

    public void setParentGroupId(Long parentGroupId) {
        this.parentGroupId = parentGroupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAutocheck_id() {
        return autocheck_id;
    }

    public void setAutocheck_id(int autocheck_id) {
        this.autocheck_id = autocheck_id;
    }

    public List<VehicleObject> getObjects() {
        return objects;
    }

    public void setObjects(List<VehicleObject> objects) {
        this.objects = objects;
    }

    public List<FuelVehicleModel> getChildren() {
        return children;
    }

    public void setChildren(List<FuelVehicleModel> children) {
        this.children = children;
    }

    @Override
    public String toString() {
        // Embeds the full objects and children lists, so the output grows with the size of the
        // subtree.
        return "FuelVehicleModel{" +
                "id=" + id +
                ", parentGroupId=" + parentGroupId +
                ", name='" + name + '\'' +
                ", autocheck_id=" + autocheck_id +
                ", objects=" + objects + ", children=" + children +
                ", isChildSelected=" + isChildSelected +
                '}';
    }

    /**
     * One vehicle; its terminal_id, turned into text, is the key under which the home screen
     * collects selected vehicles.
     */
    public static class VehicleObject implements Serializable {
        private String uuid;
        private String name;
        private int terminal_id;
        private String terminal_type;

        /**
         * The one field here that user interaction changes: the checkbox adapter writes it.
         */
        private boolean isVehSelected;
        /**
         * Fixed at construction and, within this class, read only by toString.
         */
        private final int receive_data;

        public VehicleObject(String uuid, String name, int terminal_id, String terminal_type, int receive_data) {
            this.uuid = uuid;
            this.name = name;
            this.terminal_id = terminal_id;
            this.terminal_type = terminal_type;
            this.receive_data = receive_data;
            // Every vehicle starts unchecked, so a freshly built tree has no selection until the
            // user ticks boxes.
            this.isVehSelected = false;
        }

        public boolean isVehSelected() {
            return isVehSelected;
        }

        public void setVehSelected(boolean vehSelected) {
            isVehSelected = vehSelected;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getTerminal_id() {
            return terminal_id;
        }

        public void setTerminal_id(int terminal_id) {
            this.terminal_id = terminal_id;
        }

        public String getTerminal_type() {
            return terminal_type;
        }

        public void setTerminal_type(String terminal_type) {
            this.terminal_type = terminal_type;
        }

        @Override
        public String toString() {
            return "VehicleObject{" +
                    "uuid='" + uuid + '\'' +
                    ", name='" + name + '\'' +
                    ", terminal_id=" + terminal_id +
                    ", terminal_type='" + terminal_type + '\'' +
                    ", isVehSelected=" + isVehSelected +
                    ", receive_data=" + receive_data +
                    '}';
        }
    }
}
