package net.dorsatro.screen.fuelconsumption.tabFragments.events;

/**
 * Reply of getEventData and getReFuellingReport.
 */
public class EventModel {
}
