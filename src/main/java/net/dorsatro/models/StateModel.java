package net.dorsatro.models;

/**
 * A state of the fetchStates reply.
 */
public class StateModel {
    private int stateId;
    private String stateName;

    /**
     * 0 when unset, with stateName null.
     */
    public int getStateId() {
        return stateId;
    }

    public String getStateName() {
        return stateName;
    }
}
