/*
 * Holds one fuel price row: text fields for date, fuel type, unit, country, currency, state and
 * two forms of city, plus boxed Double prices and price changes. DieselPriceAdapter reads the
 * date, city, price and change getters and treats a null Double as a missing value.
 */
package net.dorsatro.screen.vehicleList.dieselPrice;

public class FuelPriceModel {

    /**
     * Read and written through getDt_fuel_rate_on and setDt_fuel_rate_on, whose names differ from
     * the field's name. The vertical adapter layout shows it as the row's date.
     */
    private String fuel_rate_dt;
    private String s_fuel_type;
    private String s_fuel_uom;
    private String s_country;
    private String s_currency;
    private String s_state;
    /**
     * DieselPriceAdapter uses this value's length to size the white span over show_city, so it
     * must not be longer than show_city.
     */
    private String s_city;
    /**
     * Shown in full as the row title in the "VehicleListFragment" layout.
     */
    private String show_city;
    private Double fuel_price;
    /**
     * Boxed so an absent price stays null. It is accessed through getPetrolPrice and
     * setPetrolPrice, under a camel-case name.
     */
    private Double petrol_price;
    /**
     * The sign picks the adapter's style: above zero is red with an up arrow, below zero is green
     * with a down arrow, and zero is neutral. Null blanks the text.
     */
    private Double petrol_change_price;
    /**
     * Read through getDieselPrice. Null makes the adapter show the not-available message.
     */
    private Double diesel_price;
    private Double diesel_change_price;

    public String getDt_fuel_rate_on() {
        return fuel_rate_dt;
    }

    public void setDt_fuel_rate_on(String dt_fuel_rate_on) {
        this.fuel_rate_dt = dt_fuel_rate_on;
    }

    public String getS_fuel_type() {
        return s_fuel_type;
    }

    public void setS_fuel_type(String s_fuel_type) {
        this.s_fuel_type = s_fuel_type;
    }

    public String getS_fuel_uom() {
        return s_fuel_uom;
    }

    public void setS_fuel_uom(String s_fuel_uom) {
        this.s_fuel_uom = s_fuel_uom;
    }

    public String getS_country() {
        return s_country;
    }

    public void setS_country(String s_country) {
        this.s_country = s_country;
    }

    public String getS_currency() {
        return s_currency;
    }

    public void setS_currency(String s_currency) {
        this.s_currency = s_currency;
    }

    public String getS_state() {
        return s_state;
    }

    public void setS_state(String s_state) {
        this.s_state = s_state;
    }

    public String getS_city() {
        return s_city;
    }

    public void setS_city(String s_city) {
        this.s_city = s_city;
    }

    public String getShow_city() {
        return show_city;
    }

    public void setShow_city(String show_city) {
        this.show_city = show_city;
    }

    public Double getFuel_price() {
        return fuel_price;
    }

    public void setFuel_price(Double fuel_price) {
        this.fuel_price = fuel_price;
    }

    public Double getPetrolPrice() {
        return petrol_price;
    }

    public void setPetrolPrice(Double PetrolPrice) {
        this.petrol_price = PetrolPrice;
    }

    public Double getPetrol_change_price() {
        return petrol_change_price;
    }

    public void setPetrol_change_price(Double petrol_change_price) {
        this.petrol_change_price = petrol_change_price;
    }

    public Double getDieselPrice() {
        return diesel_price;
    }

    public void setDieselPrice(Double DieselPrice) {
        this.diesel_price = DieselPrice;
    }

    public Double getDiesel_change_price() {
        return diesel_change_price;
    }

    public void setDiesel_change_price(Double Diesel_change_price) {
        this.diesel_change_price = Diesel_change_price;
    }

    @Override
    public String toString() {
        return "FuelPriceModel{" +
                "fuel_rate_dt='" + fuel_rate_dt + '\'' +
                ", s_fuel_type='" + s_fuel_type + '\'' +
                ", s_fuel_uom='" + s_fuel_uom + '\'' +
                ", s_country='" + s_country + '\'' +
                ", s_currency='" + s_currency + '\'' +
                ", s_state='" + s_state + '\'' +
                ", s_city='" + s_city + '\'' +
                ", show_city='" + show_city + '\'' +
                ", fuel_price=" + fuel_price +
                ", petrol_price=" + petrol_price +
                ", petrol_change_price=" + petrol_change_price +
                ", diesel_price=" + diesel_price +
                ", diesel_change_price=" + diesel_change_price +
                '}';
    }
}
