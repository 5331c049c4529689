package net.dorsatro.screen.vehicleList.customerList;

/**
 * One customer of getCustomerList.
 */
public class Customer {
}
